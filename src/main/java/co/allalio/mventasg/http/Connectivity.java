package co.allalio.mventasg.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Static helpers that read the network Android reports as active; other networks the device may
 * also have are never looked at.
 */
public class Connectivity {

    //obtencion de todos los datos de la red activa
    public static NetworkInfo getNetworkInfo(Context context) {
        // The cast assumes the context can supply the connectivity service. getActiveNetworkInfo
        // returns null when there is no active network, so every caller checks for null first.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Para obtener el estado de la red se utiliza el método getActiveNetworkInfo
        // esta clase permite el acceso a la informacion del estado de conectividad
        return cm.getActiveNetworkInfo();
    }

    public static boolean isConnected(Context context){
        //recuperamos si la informacion de conexion de la red activa
        NetworkInfo info = Connectivity.getNetworkInfo(context);
        //si existe y está conectada
        return (info != null && info.isConnected());
    }

    /**
     * Returns false, not an error, when there is no active network or it is not WiFi.
     */
    public static boolean isConnectedWifi(Context context){
        //recuperamos la informacion de conexion de la red activa
        NetworkInfo info = Connectivity.getNetworkInfo(context);
        //si existe, está conectada y es el tipo de red WiFi
        return (info != null && info.isConnected()
                && info.getType() == ConnectivityManager.TYPE_WIFI);
    }

    public static boolean isConnectedMobile(Context context){
        //recuperamos la informacion de conexion de la red activa
        NetworkInfo info = Connectivity.getNetworkInfo(context);
        //si existe, está conectada y es el tipo de red Movil (3G, 4G, edge ...)
        return (info != null && info.isConnected()
                && info.getType() == ConnectivityManager.TYPE_MOBILE);

    }

    /**
     * Fast means the network exists, is connected, and passes isConnectionFast for its type and
     * subtype.
     */
    public static boolean isConnectedFast(Context context){
        //recuperamos la informacion de conexion de la red activa
        NetworkInfo info = Connectivity.getNetworkInfo(context);
        //comprobamos si existe la red, si está conectada y la velocidad es rapida con el metodo - isConnectionFast
        return (info != null && info.isConnected() && Connectivity
                .isConnectionFast(info.getType(), info.getSubtype()));
    }

    /**
     * Check if there is fast connectivity
     */
    public static boolean isConnectionFast(int type, int subType){
        System.out.println("Estra al isconnectionfast");
        // WiFi always counts as fast, whatever its subtype.
        if(type==ConnectivityManager.TYPE_WIFI){
            //si el tipo es Wifi
            System.out.println("Tiene wifi");
            return true;
        }else if(type==ConnectivityManager.TYPE_MOBILE){
            System.out.println("Estra al swictch case");
            // For mobile the answer depends only on the radio technology. 1xRTT, CDMA, EDGE, GPRS
            // and IDEN are slow; EVDO 0/A/B, HSDPA, HSPA, HSUPA, HSPAP, UMTS, EHRPD and LTE are
            // fast.
            switch(subType){
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                    // NO - LA VELOCIDAD NO ES FACTIBLE
                    System.out.println("Es el 1");
                    return false;
                case TelephonyManager.NETWORK_TYPE_CDMA:
                    // NO - LA VELOCIDAD NO ES FACTIBLE
                    System.out.println("Es el 2");
                    return false;
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    // NO - LA VELOCIDAD NO ES FACTIBLE
                    System.out.println("Es el 3");
                    return false;
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    // SÍ - LA VELOCIDAD ES FACTIBLE
                    System.out.println("Es el 4");
                    return true;
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    // SÍ - LA VELOCIDAD ES FACTIBLE
                    System.out.println("Es el 5");
                    return true;
                case TelephonyManager.NETWORK_TYPE_GPRS:
                    // NO - LA VELOCIDAD NO ES FACTIBLE
                    System.out.println("Es el 6");
                    return false;
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                    // SÍ - LA VELOCIDAD ES FACTIBLE
                    System.out.println("Es el 7");
                    return true;
                case TelephonyManager.NETWORK_TYPE_HSPA:
                    // SÍ - LA VELOCIDAD ES FACTIBLE
                    System.out.println("Es el 8");
                    return true;
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                    // SÍ- LA VELOCIDAD ES FACTIBLE
                    System.out.println("Es el 9");
                    return true;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                    // SÍ- LA VELOCIDAD ES FACTIBLE
                    System.out.println("Es el 10");
                    return true;
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    // SÍ- LA VELOCIDAD ES FACTIBLE
                    System.out.println("Es el 11");
                    return true;
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    // SÍ- LA VELOCIDAD ES FACTIBLE
                    System.out.println("Es el 12");
                    return true;
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    // SÍ- LA VELOCIDAD ES FACTIBLE
                    System.out.println("Es el 13");
                    return true;
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    // NO- LA VELOCIDAD NO ES FACTIBLE
                    System.out.println("Es el 14");
                    return false;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    // SÍ- LA VELOCIDAD ES FACTIBLE
                    System.out.println("Es el 15");
                    return true;
                // Desconocido
                case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                // Any subtype not listed above, including unknown, counts as slow. A newer
                // technology must be added here to be treated as fast.
                default:
                    return false;
            }
        }else{
            //cualquier otro tipo no es conocido
            return false;
        }
    }

    public static boolean isInternetAvailable() throws IOException {
        // The public DNS server that is probed; the setting connectivity.host may point elsewhere.
        InetAddress address = InetAddress.getByName(System.getProperty("connectivity.host", "8.8.8.8"));
        System.out.println("Sending Ping Request to 8.8.8.8");
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(address, 53), 3000);
        } catch (IOException e) {
            socket.close();
            return false;
        }
        socket.close();
        return true;

    }


}
