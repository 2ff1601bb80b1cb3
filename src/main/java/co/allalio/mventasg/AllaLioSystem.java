/*
 * Collects the app's shared constants in one holder: static nested classes group broadcast action
 * strings, status codes, notification IDs and a large set of key strings, numeric defaults and
 * small enumerations. No methods run here; the only code that executes is field initialization.
 * The three non-final static fields and the two URLs built from a system property get their values
 * when Constants is first initialized. Every other field is a compile-time constant that the
 * compiler copies into each class that reads it. Callers reach members through the class name,
 * such as AllaLioSystem.Constants.DATABASE_NAME, and need no instances.
 */
package co.allalio.mventasg;

/**
 * Public and non-final with the default constructor, so nothing stops instantiation, but every
 * member is static and reached through the class name; the nested classes are static too, so they
 * need no enclosing instance.
 */
public class AllaLioSystem {

    /**
     * Sits on the outer class rather than in a nested group, so it is read as
     * AllaLioSystem.recyclerView_day; as a static final int with a literal initializer it is a
     * compile-time constant, inlined into callers, so a changed value reaches only classes that
     * are recompiled.
     */
    public static final int recyclerView_day = 1000873;

    /**
     * Spelled Constantes and separate from Constants below; both classes declare a field named
     * NOTIFICATION_UPDATE_GPS_LOCATION with value 1, so importing both classes' members on demand
     * makes an unqualified use of that name ambiguous and a compile error, and callers must
     * qualify it with the class.
     */
    public static class Constantes {

        /**
         * The values 1, 2 and 3 are distinct within this class, but 1 and 2 also appear among the
         * notification ints in Constants, so a bare int cannot tell which class or purpose it came
         * from.
         */
        public static final int NOTIFICATION_UPDATE_GPS_LOCATION = 1;
        public static final int NOTIFICATION_SEND_GPS_LOCATION = 2;
        public static final int NOTIFICATION_SEND_GENERAL_SERVICES = 3;

    }

    public static class Actions {

        /**
         * Intent action matching compares the whole string exactly, so sender and receiver must
         * both use this constant rather than a retyped literal; its co.allalio prefix differs from
         * the co.movilentas prefix used by the strings in Status.
         */
        public static final String ACTION_GPS_PROCESS_UPDATES = "co.allalio.mventasg.action.PROCESS_UPDATES";

    }

    /**
     * Mixes one extra key, two int result codes and many action strings; the strings are written
     * as dotted names in the style of Android intent actions, and each must match exactly between
     * the broadcaster and any receiver filtering on it.
     */
    public static class Status {

        /**
         * EXTRA_STATUS is the key and STATUS_FAILED and STATUS_SUCCESS are the two values paired
         * with it by name; because failure is 0, a reader that passes 0 as the default for a
         * missing int extra treats an absent status as failed.
         */
        public static final String EXTRA_STATUS = "status";

        public static final int STATUS_FAILED = 0;

        public static final int STATUS_SUCCESS = 1;

        /**
         * Each of these texts is unique within Status, so a receiver registered for one of them is
         * not triggered by another; adding a new action needs a text not already used here.
         */
        public static final String LOCATION_UPDATED = "co.movilentas.mventasg.LOCATION_UPDATED";

        public static final String CONFIRM_AUTHENTICATION_ERROR = "co.movilentas.mventasg.CONFIRM_AUTHENTICATION_ERROR";

        public static final String CONFIRM_COORDINATE_LIST = "co.movilentas.mventasg.CONFIRM_COORDINATE_LIST";

        public static final String CONFIRM_COORDINATE = "co.movilentas.mventasg.CONFIRM_COORDINATE";

        public static final String CONFIRM_TYPE_PAYMENT = "co.movilentas.mventasg.CONFIRM_TYPE_PAYMENT";

        public static final String AUTHENTICATION_ERROR = "co.movilentas.mventasg.AUTHENTICATION_ERROR";

        public static final String VERSION_ERROR = "co.movilentas.mventasg.VERSION_ERROR";

        public static final String ORDER_SEND_RESULT = "co.movilentas.mventasg.ORDER_SEND_RESULT";

        public static final String MESSAGE_SEND_RESULT = "co.movilentas.mventasg.MESSAGE_SEND_RESULT";

        public static final String COLLECTION_DELIVERY_RESULT = "co.movilentas.mventasg.COLLECTION_DELIVERY_RESULT";

        public static final String ADVANCE_DELIVERY_RESULT = "co.movilentas.mventasg.ADVANCE_DELIVERY_RESULT";

        public static final String CONSIGNMENT_DELIVERY_RESULT = "co.movilentas.mventasg.CONSIGNMENT_DELIVERY_RESULT";

        public static final String NEW_CUSTOMER_UPDATE_RESULT = "co.movilentas.mventasg.NEW_CUSTOMER_UPDATE_RESULT";

        public static final String BB_INVOICES_UPDATE_RESULT = "co.movilentas.mventasg.BB_INVOICES_UPDATE_RESULT";

        public static final String LOADS_UPDATE_RESULT = "co.movilentas.mventasg.LOADS_UPDATE_RESULT";

        public static final String NEW_MESSAGE_RECEIVED = "co.movilentas.mventasg.NEW_MESSAGE_RECEIVED";

        public static final String GCM_REGISTERED = "co.movilentas.mventasg.GCM_REGISTERED";

        /**
         * These texts carry different middle segments (mvgendist, mvgensecurity, mvtransg) from
         * the rest of Status; matching is by exact value, so the field name says nothing about the
         * string and every receiver must register this same text.
         */
        public static final String SEND_DELIVERY_RESULT = "co.movilentas.mvgendist.SEND_DELIVERY_RESULT";

        public static final String UPDATE_AVAILABILITY_RESULT = "co.movilentas.mvgendist.UPDATE_AVAILABILITY_RESULT";

        public static final String SEND_VISIT_RESULT = "co.movilentas.mvgensecurity.SEND_VISIT_RESULT";

        public static final String GET_STOCK_ORDER = "co.movilentas.mvgensecurity.GET_STOCK_ORDER";

        /**
         * CREATE_USER, NEW_CUSTOMER and NEW_CUSTOMER_CREATE are three distinct texts, so a
         * receiver filtering on one of them does not see broadcasts sent with the others.
         */
        public static final String CREATE_USER = "co.movilentas.mventasg.CREATE_USER";

        public static final String NEW_CUSTOMER = "co.movilentas.mventasg.NEW_CUSTOMER";

        public static final String NEW_CUSTOMER_CREATE = "co.movilentas.mventasg.NEW_CUSTOMER_CREATE";

        public static final String PASSWORD_CHANGED = "co.movilentas.mventasg.PASSWORD_CHANGED";

        public static final String SEND_DOC_BEST_BUY_RESULT = "co.movilentas.mvtransg.SEND_DOC_BEST_BUY_RESULT";

        public static final String TOKEN_BEST_BUY_RESULT = "co.movilentas.mvtransg.TOKEN_BEST_BUY_RESULT";

        public static final String SEND_ALERT = "co.movilentas.mvtransg.SEND_ALERT";

    }

    /**
     * Holds most of the app's keys, mostly String names under which values are stored or passed,
     * plus numeric defaults and enumerations. For a String key the data is tied to the text, not
     * to the field name: renaming a field changes nothing at runtime, but changing its text
     * orphans anything already saved under the old one.
     */
    public static class Constants {

        //DATABASE
        public static final String DATABASE_NAME = "AllaLio";
        /**
         * An int compile-time constant, so every class that reads it holds its own inlined copy; a
         * new value reaches only classes that are rebuilt together with this one.
         */
        public static final int DATABASE_VERSION = 2;

        //CONFIGURATION
        public static final int HTTP_CONNECTION_TIMEOUT = 150 * 1000;
        public static final int HTTP_CONNECTION_TIMEOUT_R = 2000;
        /**
         * Two float thresholds, 200f and 50f, the first four times the second; when both are used
         * as upper limits, any value that passes the 50f check also passes the 200f one, but not
         * the other way round.
         */
        public static final float DEFAULT_GPS_MIN_REQUIRED_PRECISION_GEOREFERENCE = 200f;
        public static final float DEFAULT_GPS_MIN_REQUIRED_PRECISION = 50f;
        /**
         * A plain int, unlike the float thresholds above it; comparing it with a float promotes it
         * to float, so 50 and 50f compare equal.
         */
        public static final int DEFAULT_GPS_MIN_DISTANCE_TO_REPORT = 50;
        /**
         * 60 * 1000 is computed in int arithmetic as 60000 and then widened to long; the factors
         * are far below the int limit, so no overflow occurs here, while a much larger interval
         * written the same way would overflow before widening unless one factor were a long
         * literal.
         */
        public static final long DEFAULT_GPS_UPDATE_INTERVAL = 60 * 1000;
        /**
         * Also 60000 after int multiplication and widening, the same number as
         * DEFAULT_GPS_UPDATE_INTERVAL, but a separate constant, so changing one leaves the other
         * at 60000.
         */
        public static final long DEFAULT_ALARM_MANAGER_INTERVAL = 60 * 1000;
        /**
         * 30 * 1000 gives 30000, half of DEFAULT_GPS_UPDATE_INTERVAL, so the fastest interval
         * stays below the regular one as long as both keep their current values.
         */
        public static final long DEFAULT_GPS_FASTEST_INTERVAL = 30 * 1000;

        /**
         * Log types and levels are lowercase texts; String.equals is case-sensitive, so a value
         * such as "GPS" or "Info" does not match them.
         */
        public static final String LOG_TYPE_GPS = "gps";
        public static final String LOG_TYPE_SYNC = "sync";
        public static final String LOG_TYPE_APP = "app";

        public static final String LOG_LEVEL_INFO = "info";
        public static final String LOG_LEVEL_WARNING = "warning";
        public static final String LOG_LEVEL_ERROR = "error";

        /**
         * Its neighbour ALLALIO_PHOTOS_DIR has the same text as DATABASE_NAME, but they are
         * separate constants, so changing one leaves the other untouched.
         */
        public static final String ALLALIO_SUPPORT_MAIL = "support@vendorapp.example";
        public static final String ALLALIO_PHOTOS_DIR = "AllaLio";

        /**
         * Server codes are kept as Strings, so a reply must be compared with equals rather than
         * ==; the four texts are distinct, with the three success variants sharing the 101 prefix
         * and the failure code being 1111.
         */
        public static final String ALLALIO_SERVER_RESPONSE_OK = "1010";
        public static final String ALLALIO_SERVER_RESPONSE_OK_NEWNESS = "1011";
        public static final String ALLALIO_SERVER_RESPONSE_OK_DEV = "1012";
        public static final String ALLALIO_SERVER_RESPONSE_FAILED = "1111";

        /**
         * Two backup base names that share the MVentasg prefix and differ only in the middle part,
         * so a file listing filtered on that prefix matches both.
         */
        public static final String LOG_FILE_NAME = "MVentasg-Log-Backup";
        public static final String DATABASE_BACKUP_NAME = "MVentasg-Bd-Backup";

        /**
         * GO_MAIN_MENU is a key whose text equals its name, like most uppercase keys in this
         * class; the exceptions whose text differs from the name are noted where they appear.
         */
        public static final String GO_MAIN_MENU = "GO_MAIN_MENU";

        //RESOURCE
        public static final String USER_IDENTIFICATION = "USER_IDENTIFICATION";

        //RESOURCE DEFAULT
        public static final String DEVICE_ID = "DEVICE_ID";
        /**
         * Non-final, unlike API_URL_1 and API_URL_2, so it is not a compile-time constant: readers
         * load the current static value at runtime, and any assignment replaces it for every later
         * reader in the process. Its initial text is the same as both API_URL_1 and API_URL_2, and
         * like those it ends with a slash, so a relative path can be appended directly.
         */
        public static String API_URL="https://mobile.vendorapp.example/";
        public static final String API_URL_1 = "https://mobile.vendorapp.example/";
        public static final String API_URL_2 = "https://mobile.vendorapp.example/";
        /**
         * Also a mutable static; nothing in this class ties it to API_URL, so keeping the two
         * consistent is up to whatever code assigns them.
         */
        public static String SERVER = "Server 1";
        public static final String STATIC_URL = "http://static.vendorapp.example";
        public static final String DEFAULT_PRODUCT_IMAGE = "https://assets.vendorapp.example/companies/without_img.jpeg";
        public static final String SHOW_TUTO_DIALOG = "SHOW_TUTO_DIALOG";
        public static final String URL_TV_QS = "https://play.google.com/store/apps/details?id=com.teamviewer.quicksupport.market&hl=es";
        public static final String URL_TV_QS_SAMSUNG = "https://play.google.com/store/apps/details?id=com.teamviewer.quicksupport.samsung&hl=es";
        /**
         * Keys here mix lowercase run-together texts with uppercase ones; only the text matters at
         * runtime, so a new key must not reuse an existing text by accident, or two fields will
         * read and write one entry.
         */
        public static final String HAS_PHOTO = "hasphoto";
        public static final String HAS_PHOTO_TO_SEND = "HAS_PHOTO_TO_SEND";
        public static final String HAS_ORDER = "hasorder";
        public static final String HAS_DEVOLUTION = "hasdevolution";
        public static final String HAS_NEWNESS = "hasnewness";
        public static final String FILE_URI_STRING = "fileuristring";
        public static final String FILE_URI_INITIAL_STRING = "FILE_URI_INITIAL_STRING";
        public static final String FILE_URI_FINAL_STRING = "FILE_URI_FINAL_STRING";
        public static final String FILE_ONLY_NAME = "fileonlyname";
        public static final String USER_TIPO_VERSION = "usertipoversion";
        /**
         * A value rather than a key; it is the text "1", which also appears as CLIENTE_CON_FOTO
         * and MENU_ORDER_STATE, so a stored "1" alone does not show which of them was meant.
         */
        public static final String FULL_MODE = "1";
        public static final String ENCUESTA_NOMBRE = "dd93jd9j9";
        public static final String FIRMA_NOMBRE_FOTO = "FirmaFoto";
        public static final String INITIAL_NOMBRE_FOTO = "INITIAL_NOMBRE_FOTO";
        public static final String FINAL_NOMBRE_FOTO = "FINAL_NOMBRE_FOTO";
        public static final String VISITA_NOMBRE_FOTO = "visitanombrefoto";
        public static final String VISITA_VALIDACION_GUARDA = "validacionguarda";
        public static final String VISITA_CODIGO_GUARDA = "codigoguarda";
        public static final String VISITA_HORA_LLEGADA = "visitahorallegada";
        public static final String NOVISTISNEWCUSTOMER = "novisitnewcustomer";
        public static final String NOVEDAD_DESCRIPCION = "novedaddescripcion";
        public static final String NOVEDAD_NOMBRE_FOTO = "novedadnombrefoto";
        public static final String TDEVOLUTION_NOMBRE_FOTO = "TDEVOLUTION_NOMBRE_FOTO";
        public static final String ENTREGA_NOMBRE_FOTO = "ENTREGA_NOMBRE_FOTO";
        public static final String NEWC_IDC_NOMBRE_FOTO = "NEWC_IDC_NOMBRE_FOTO";
        public static final String NEWC_RUT_NOMBRE_FOTO = "NEWC_RUT_NOMBRE_FOTO";
        public static final String NEWC_CC_NOMBRE_FOTO = "NEWC_CC_NOMBRE_FOTO";
        public static final String NEWC_OTS_NOMBRE_FOTO = "NEWC_OTS_NOMBRE_FOTO";

        /**
         * Two- and three-letter key texts; they must stay unique among the keys in the same store,
         * since a clash would make two fields overwrite each other.
         */
        public static final String USER_PASS = "ps";
        public static final String USER_NOM = "nom";
        public static final String USER_COD = "cod";
        public static final String USER_ID_REGISTRO = "idr";
        public static final String USERNAME = "USERNAME";
        public static final String USER_ROLE = "USER_ROLE";
        /**
         * Role codes 3, 4, 11, 21 and 9 are neither contiguous nor declared in ascending order, so
         * they are tested by equality rather than used as array indexes or ranges; USER_ROLE above
         * is the key and these ints are the values stored under it.
         */
        public static final int USER_ROLE_MANAGER = 3;
        public static final int USER_ROLE_SALESMAN = 4;
        public static final int USER_ROLE_COURIER = 11;
        public static final int USER_ROLE_AUTO_SELLER = 21;
        public static final int USER_ROLE_DISTRIBUTOR = 9;
        public static final String USER_PHONE = "USER_PHONE";
        public static final String INIT = "INIT";
        public static final String DISCOUNT_TBRUTO = "DISCOUNT_TBRUTO";
        public static final String TOKEN_FCM = "TOKEN_FCM";
        /**
         * The PHOTO_ and SURVEY texts each use a different numeral word, so the four asset slots
         * and the four survey slots are eight separate entries.
         */
        public static final String PHOTO_ONE_URI_STRING = "assets_one_photo";
        public static final String PHOTO_TWO_URI_STRING = "assets_two_photo";
        public static final String PHOTO_THREE_URI_STRING = "assets_three_photo";
        public static final String PHOTO_FOUR_URI_STRING = "assets_four_photo";
        public static final String PHOTO_SELECT_URI_STRING = "assets_select_photo";
        public static final String PHOTO_ONE_URI_SURVEY = "survey_one_photo";
        public static final String PHOTO_TWO_URI_SURVEY = "survey_two_photo";
        public static final String PHOTO_THREE_URI_SURVEY = "survey_three_photo";
        public static final String PHOTO_FOUR_URI_SURVEY = "survey_four_photo";
        public static final String SELECTED_ARTICLE_CODE = "selectedarticlecode";
        public static final String SELECTED_ARTICLE_STOCK = "SELECTED_ARTICLE_STOCK";
        public static final String SELECTED_CUSTOMER_CODE = "selectedcustomercode";
        /**
         * The text here starts with SELECT_ rather than SELECTED_, so a literal built from the
         * field name would miss the stored entry.
         */
        public static final String SELECTED_COD_ORGANIZATION = "SELECT_COD_ORGANIZATION";
        /**
         * Holds the same text as SELECTED_CUSTOMER_CODE, so both names address one stored entry: a
         * value written through either is read back through the other.
         */
        public static final String SELECTED_CUSTOMER_CODE_ASSETS = "selectedcustomercode";
        public static final String SELECTED_CUSTOMER_NAME = "selectedcustomername";
        public static final String SELECTED_CUSTOMER_PHONE = "SELECTED_CUSTOMER_PHONE";
        public static final String SELECTED_ORDER_CODE = "selectedordercode";
        public static final String SELECTED_ORDER_CODE_HISTORY = "SELECTED_ORDER_CODE_HISTORY";
        public static final String SELECTED_ORDER_RECIVED_CODE = "SELECTED_ORDER_RECIVED_CODE";
        public static final String SELECTED_NEWNESS_CODE = "SELECTED_NEWNESS_CODE";
        public static final String SELECTED_SURVEY_CODE = "SELECTED_SURVEY_CODE";
        public static final String SELECTED_VISIT_ID = "SELECTED_VISIT_ID";
        public static final String SELECTED_LOAD_ID = "SELECTED_LOAD_ID";
        public static final String SELECTED_CELLAR_NAME = "SELECTED_CELLAR_NAME";
        public static final String SELECTED_ORDER_DEVOLUTION_CODE = "selectedorderdevolutioncode";
        public static final String SELECTED_ORDER_ARTICULE_DEVOLUTION = "SELECTED_ORDER_ARTICULE_DEVOLUTION";
        public static final String SELECTED_CUSTOMER_IDENTIFICATION = "selectedcustomeridentification";
        /**
         * Latitude and longitude are kept under two separate keys, so a reader needs both and
         * should treat a missing one as an incomplete position.
         */
        public static final String LAT_CLIENTE_SELECCIONADO = "latclienteseleccionado";
        public static final String LNG_CLIENTE_SELECCIONADO = "lngclienteseleccionado";
        public static final String GROUP_CLIENTE_SELECCIONADO = "GROUP_CLIENTE_SELECCIONADO";
        public static final String CUSTOMERS_WITHOUT_IDENTICATION = "customers_without_identication";
        public static final String SELECTED_PHONE_NUMBER = "SELECTED_PHONE_NUMBER";
        public static final String SELECTED_MSG_USER_CODE = "SELECTED_MSG_USER_CODE";
        public static final String SELECTED_MSG_USER_NAME = "SELECTED_MSG_USER_NAME";


        public static final String SEND_PHOTO_PATH = "SEND_PHOTO_PATH";
        public static final String SEND_PHOTO_NAME = "SEND_PHOTO_NAME";
        /**
         * Values rather than keys: "0" and "1" as Strings, so they are compared with equals
         * against the stored text, and a stored int 0 or 1 does not match them.
         */
        public static final String CLIENTE_SIN_FOTO = "0";
        public static final String CLIENTE_CON_FOTO = "1";
        public static final String COMENTARIO_PEDIDO = "comentariospedido";
        public static final String ADDRESS_PEDIDO = "address_pedido";
        /**
         * Non-final unlike its neighbours, so it is not inlined: readers fetch the current static
         * value at runtime, and an assignment anywhere changes the key that every later reader
         * uses.
         */
        public static String BARRIO_CUSTOMER = "barrio_customer";
        public static final String ORDEN_COMPRA = "ORDEN_COMPRA";
        public static final String ACTIVATE_POOLING = "ACTIVATE_POOLING";
        public static final String EMAIL_PEDIDO = "EMAIL_PEDIDO";

        public static final String SELECT_NAME_PHOTO = "SELECT_NAME_PHOTO";
        public static final String SELECT_NAME_FRUT = "SELECT_NAME_FRUT";
        /**
         * Another key whose text ("ADD_ARTICULE_STATE") differs from its field name; the text is
         * what is stored.
         */
        public static final String ADD_ARTICLE_STATE = "ADD_ARTICULE_STATE";
        /**
         * These three are state values "1", "2" and "3", not keys, and they are compared as
         * Strings; MENU_ORDER_STATE shares its text with FULL_MODE and CLIENTE_CON_FOTO.
         */
        public static final String MENU_ORDER_STATE = "1";
        public static final String MENU_CATALOG_STATE = "2";
        public static final String MENU_ARTICLE = "3";
        public static final String EDIT_PROSPECT = "editProspect";
        public static final String COMPETITION_COMPANY = "competition_company";
        public static final String COMPETITION_REFERENCE = "competition_reference";
        public static final String COMPETITION_PRODUCTS = "competition_product";
        public static final String GLOBAL_AMOUNT = "GLOBAL_AMOUNT";
        /**
         * Declared byte; the literals 0 to 2 fit in a byte, so the assignments compile without a
         * cast, and comparing a byte with one of these promotes both sides to int, so == compares
         * the numbers directly.
         */
        public static final byte CUSTOMER_TYPE_NONE = 0;
        public static final byte CUSTOMER_TYPE_SMALL_CONTRIBUTOR = 1;
        public static final byte CUSTOMER_TYPE_BIG_CONTRIBUTOR = 2;
        /**
         * A second byte enumeration whose values 0, 1 and 2 overlap the customer types above
         * numerically, so a bare byte does not say which enumeration it belongs to;
         * ORDER_DOCUMENT_TYPE below is the key for it.
         */
        public static final byte ORDER_DOCUMENT_TYPE_NONE = 0;
        public static final byte ORDER_DOCUMENT_TYPE_END_CUSTOMER = 1;
        public static final byte ORDER_DOCUMENT_TYPE_FISCAL_CREDIT = 2;
        public static final String ORDER_DOCUMENT_TYPE = "ORDER_DOCUMENT_TYPE";
        /**
         * A String value "0", not a number, so it must be compared with equals against stored
         * text.
         */
        public static final String ORDER_PAYMENT_METHOD_CASH_DAYS = "0";
        public static final String CUSTOMER_TYPOLOGY = "customerTypology";
        public static final String ACTIVITY_SELECTED = "activitySelected";
        public static final String SECUENCIA_CLIENTE_SELECIONADO = "secuencia_cliente_selecionado";
        public static final String PASSWORD_BEST_BUY = "YOUR_PASSWORD";
        public static final String SYNC_BEST_BUY = "SYNC_BEST_BUY";
        public static final String USER_BEST_BUY = "YOUR_USERNAME";
        /**
         * The key texts end in NUY as written; readers and writers must use these constants, or
         * the exact same spelling, to reach the stored session and token.
         */
        public static final String SESION_BEST_NUY = "SESION_BEST_NUY";
        public static final String TOKEN_BEST_NUY = "TOKEN_BEST_NUY";
        public static final String SERVER_URL_DOWLOAD_APK = "https://play.google.com/store/apps/details?id=co.allalio.mventasg";
        public static final String URL_TOKEN_BEST_BUY = "http://" + System.getProperty("bestbuy.host", "203.0.113.10") + ":8080/WSCoreCBB/api/acceso/secure";
        /**
         * Built from the same property in the next initializer, so unless the property changes
         * between the two reads both URLs share one host and port 8080 and differ only in the path
         * segment, acceso versus txs.
         */
        public static final String URL_DOCS_BEST_BUY = "http://" + System.getProperty("bestbuy.host", "203.0.113.10") + ":8080/WSCoreCBB/api/txs/secure";

        //IDENTIFICACION EMPRESA
        public static final String COMPANY_NAME = "COMPANY_NAME";
        public static final String COMPANY_ADDRESS = "companyAddress";
        public static final String COMPANY_EMAIL = "companyEmail";
        public static final String COMPANY_PHONE = "companyPhone";
        public static final String COMPANY_LOGO = "COMPANY_LOGO";
        public static final String COMPANY_BILLINGTYPE = "company_billingtype";
        public static final String ONESIGNAL_APP_ID = "YOUR_ONESIGNAL_APP_ID";
        public static final String SENDER_ID = "YOUR_SENDER_ID";

        //PRINTER OPTIONS
        public static final String COMPANY_PRINTER = "COMPANY_PRINTER";
        /**
         * COMPANY_PRINTER is the key and these two ints are its values: 1 for on and 0 for off.
         */
        public static final int COMPANY_PRINTER_ACTIVATED = 1;
        public static final int COMPANY_PRINTER_DEACTIVATED = 0;

        /**
         * Printer connection keys whose texts differ from their field names in case and style,
         * such as btMACDevice.
         */
        public static final String BT_MAC_DEVICE = "btMACDevice";
        public static final String BT_NAME_DEVICE = "btNameDevice";
        public static final String BT_PAPER_SIZE = "btPaperSize";
        public static final String EPSON_USB_CONNECTION = "epson_usb_connection";
        /**
         * Zero here, while NOTIFICATION_MESSAGES_NOTIFICATION_ID further down is 4; despite the
         * similar names they are separate ints.
         */
        public static final int NOTIFICATION_ID_MESSAGES = 0;


        //CONFIGURACION INICIAL
        public static final String CONFIG_ID = "CONFIG_ID";
        public static final String CONFIG_RANGE_BATERY_LEVEL = "CONFIG_RANGE_BATERY_LEVEL";
        public static final String CONFIG_SALE_CONDITION = "CONFIG_SALE_CONDITION";
        public static final String CONFIG_SERVER_SYNC_DATE = "CONFIG_SERVER_DATE";
        public static final String CONFIG_ALARM_INTERVAL = "CONFIG_ALARM_INTERVAL";
        public static final String CONFIG_GPS_INTERVAL = "CONFIG_GPS_INTERVAL";
        public static final String CONFIG_GPS_PRECISION = "CONFIG_GPS_PRECISION";
        public static final String CONFIG_GPS_MIN_DISTANCE_TO_REPORT = "CONFIG_GPS_MIN_DISTANCE_TO_REPORT";
        public static final String CONFIG_GPS_FASTEST_INTERVAL = "CONFIG_GPS_FASTEST_INTERVAL";
        public static final String CONFIG_PHOTO_QUALITY = "CONFIG_PHOTO_QUALITY";
        public static final String CONFIG_ALLOWED_VERSION = "CONFIG_ALLOWED_VERSION";
        public static final String CONFIG_VAT_DEFAULT = "CONFIG_VAT_DEFAULT";
        public static final String CONFIG_VAT_SPECIAL = "CONFIG_VAT_SPECIAL";
        /**
         * Shared on/off values 1 and 0 for the COMPANY_ module keys that follow; the same pair of
         * numbers appears as COMPANY_PRINTER_ACTIVATED and DEACTIVATED and as the cellar flags
         * further down.
         */
        public static final int COMPANY_MODULE_ACTIVATED = 1;
        public static final int COMPANY_MODULE_DEACTIVATED = 0;
        public static final String COMPANY_ASSETS = "COMPANY_ASSETS";
        public static final String COMPANY_NEWNESS_USER = "COMPANY_NEWNESS_USER";
        public static final String COMPANY_VAT_TYPE = "COMPANY_VAT_TYPE";
        /**
         * VAT type values 1 and 2 belong to the COMPANY_VAT_TYPE key just above; there is no 0
         * value among them.
         */
        public static final int COMPANY_VAT_TYPE_CO = 1;
        public static final int COMPANY_VAT_TYPE_SV = 2;
        public static final String COMPANY_CONSIGNMENTS = "COMPANY_CONSIGNMENTS";
        public static final String COMPANY_ADVANCES = "COMPANY_ADVANCES";
        public static final String COMPANY_MIN_ORDER = "COMPANY_MIN_ORDER";
        public static final String COMPANY_NOT_INVENTORY = "COMPANY_NOT_INVENTORY";
        public static final String COMPANY_INTERVALO_PRICE = "COMPANY_INTERVALO_PRICE";
        public static final String COMPANY_USE_DECIMAL = "COMPANY_USE_DECIMAL";
        public static final String COMPANY_MESSAGES = "COMPANY_MESSAGES";
        public static final String COMPANY_CUSTOMER_GROUP = "COMPANY_CUSTOMER_GROUP";
        public static final String COMPANY_CUSTOMER_EMAIL = "COMPANY_CUSTOMER_EMAIL";
        public static final String COMPANY_CUSTOMER_DISTRIBUTORS = "COMPANY_CUSTOMER_DISTRIBUTORS";
        public static final String COMPANY_DELIVERY_DATE = "COMPANY_DELIVERY_DATE";
        public static final String COMPANY_COLLECTION = "COMPANY_COLLECTION";
        public static final String COMPANY_ACCOUNTING = "COMPANY_ACCOUNTING";
        public static final String COMPANY_EXHIBITION = "COMPANY_EXHIBITION";
        public static final String COMPANY_COMPETENCE_STUDY = "COMPANY_COMPETENCE_STUDY";
        public static final String COMPANY_PROSPECT = "COMPANY_PROSPECT";
        public static final String COMPANY_PHOTO_NEW_CUSTOMER = "COMPANY_PHOTO_NEW_CUSTOMER";
        public static final String COMPANY_PHONE_CALL = "COMPANY_PHONE_CALL";
        public static final String COMPANY_NO_VALIDATE_BALANCE = "COMPANY_NO_VALIDATE_BALANCE";
        public static final String COMPANY_VALIDATE_ARREARS_CUSTOMERS = "COMPANY_VALIDATE_ARREARS_CUSTOMERS";
        public static final String COMPANY_MULTI_CELLAR = "COMPANY_MULTI_CELLAR";
        public static final String COMPANY_CELLARS_BY_PRODUCT = "COMPANY_CELLARS_BY_PRODUCT";
        /**
         * Cellar on/off ints 1 and 0, numerically the same as the module flags; the DESACTIVATED
         * spelling is only in the field name.
         */
        public static final int COMPANY_CELLAR_ACTIVATED = 1;
        public static final int COMPANY_CELLAR_DESACTIVATED = 0;
        public static final String COMPANY_MANUAL_DISCOUNT = "COMPANY_MANUAL_DISCOUNT";
        public static final String COMPANY_LIMITED_DISCOUNT = "COMPANY_LIMITED_DISCOUNT";
        public static final String COMPANY_ROUTE_INTERACTIVE = "COMPANY_ROUTE_INTERACTIVE";
        public static final String COMPANY_ROUTE_FROM_APP = "COMPANY_ROUTE_FROM_APP";
        public static final String COMPANY_LIST_TYPE = "COMPANY_LIST_TYPE";
        public static final String COMPANY_SUBTRACT_CREDIT_QUOTA = "COMPANY_SUBTRACT_CREDIT_QUOTA";
        public static final String COMPANY_NO_SHOW_ALL_CUSTOMER = "COMPANY_NO_SHOW_ALL_CUSTOMER";
        /**
         * List-type values 1 and 2 for the COMPANY_LIST_TYPE key; like the VAT types, no 0 value
         * is declared.
         */
        public static final int COMPANY_LIST_TYPE_ZONES = 1;
        public static final int COMPANY_LIST_TYPE_CUSTOMERS = 2;
        public static final String COMPANY_DISCOUNT_JIRAFA = "COMPANY_DISCOUNT_JIRAFA";

        public static final String COMPANY_AUTOVENTA = "COMPANY_AUTOVENTA";
        public static final String COMPANY_EXTENDED_COMPETITION_ANALYSIS = "COMPANY_EXTENDED_COMPETITION_ANALYSIS";
        public static final String COMPANY_CUSTOMER_POTENTIAL = "COMPANY_CUSTOMER_POTENTIAL";
        public static final String COMPANY_SELECT_TYPE = "COMPANY_SELECT_TYPE";
        public static final String COMPANY_NEWNESS_HISTORY = "COMPANY_NEWNESS_HISTORY";
        public static final String COMPANY_TAKE_ORDERS = "COMPANY_TAKE_ORDERS";
        public static final String COMPANY_TAKE_NEWNESS = "COMPANY_TAKE_NEWNESS";
        public static final String COMPANY_TAKE_SURVEYS = "COMPANY_TAKE_SURVEYS";
        /**
         * An int value among the String keys; it is 2 and sits next to the COMPANY_NEW_CLIENT key,
         * but nothing here links the two.
         */
        public static final int COMPANY_NEW_CLIENT_CREATE = 2;
        public static final String COMPANY_NEW_CLIENT = "COMPANY_NEW_CLIENT";
        public static final String COMPANY_PASS_CHANGE = "COMPANY_PASS_CHANGE";
        public static final String COMPANY_RANKING_DELIVERY = "COMPANY_RANKING_DELIVERY";
        /**
         * The text lacks one letter compared with the field name ("COLLETION"); lookups go by the
         * text, so anything stored under it must be read through this constant.
         */
        public static final String COMPANY_COLLECTION_HISTORY = "COMPANY_COLLETION_HISTORY";
        public static final String COMPANY_ROUTE_VISIT_FREQUENCE = "COMPANY_ROUTE_VISIT_FREQUENCE";
        public static final String COMPANY_ROUTE_DETAILS = "COMPANY_ROUTE_DETAILS";
        public static final String COMPANY_BATERY_LEVEL = "COMPANY_BATERY_LEVEL";
        public static final String COMPANY_CUSTOMER_TYPE = "COMPANY_CUSTOMER_TYPE";
        public static final String COMPANY_PENDING_ORDER = "COMPANY_PENDING_ORDER";
        public static final String COMPANY_VIATIC = "COMPANY_VIATIC";
        public static final String COMPANY_QUERY_VISIT = "COMPANY_QUERY_VISIT";
        public static final String COMPANY_TRANSPORTER_DISTTRIBUTION = "COMPANY_TRANSPORTER_DISTTRIBUTION";
        public static final String COMPANY_GPS_STATUS = "COMPANY_GPS_STATUS";
        public static final String COMPANY_DISTRIBUTION_TURNS = "COMPANY_DISTRIBUTION_TURNS";
        public static final String COMPANY_GPS_BLOCK_CUSTOMERS = "COMPANY_GPS_BLOCK_CUSTOMERS";
        public static final String COMPANY_GPS_BLOCK_VISITS = "COMPANY_GPS_BLOCK_VISITS";

        //INFORMACION RUTERO Y ASISTENCIA
        public static final String USER_GPS_STATUS = "USER_GPS_STATUS";
        public static final String LAST_BATERY_LEVEL = "LAST_BATERY_LEVEL";
        public static final String USER_AVAILABILITY = "USER_AVAILABILITY";
        public static final String DISTRIBUTION_TYPE = "DISTRIBUTION_TYPE";
        public static final String ARRIVE_TIME = "ARRIVE_TIME";
        /**
         * Both hold the text "0", as do CLIENTE_SIN_FOTO and ORDER_PAYMENT_METHOD_CASH_DAYS; used
         * as keys in one store they would address the same entry, and as values they compare
         * equal.
         */
        public static final String TOTAL_MONTH_SALES = "0";
        public static final String TOTALMONTHCOLLECTION = "0";
        public static final String CURRENT_ROUTE = "CURRENT_ROUTE";
        public static final String CHANGE_CELLAR_ORDER = "CHANGE_CELLAR_ORDER";

        //DATOS DE GPS
        public static final String GPS_LAST_TO_SEND_LAT = "GPS_LAST_TO_SEND_LAT";
        public static final String GPS_LAST_TO_SEND_LNG = "GPS_LAST_TO_SEND_LNG";
        public static final String GPS_LAST_TO_SEND_SP_TIME = "GPS_LAST_TO_SEND_SP_TIME";
        public static final String GPS_LAST_TO_SEND_SP_TIME_ALL = "GPS_LAST_TO_SEND_SP_TIME_ALL";

        public static final String GPS_LAST_TO_SEND_SP_COUNTER = "GPS_LAST_TO_SEND_SP_COUNTER";
        public static final String GPS_GOTTEN_SP_LAT = "GPS_GOTTEN_SP_LAT";
        public static final String GPS_GOTTEN_SP_LNG = "GPS_GOTTEN_SP_LNG";

        /**
         * A second set of position keys, distinct in text from GPS_GOTTEN_SP_LAT and LNG above, so
         * the last gotten and the gotten positions are stored apart.
         */
        public static final String GPS_LAST_GOTTEN_SP_LAT = "GPS_LAST_GOTTEN_SP_LAT";
        public static final String GPS_LAST_GOTTEN_SP_LNG = "GPS_LAST_GOTTEN_SP_LNG";
        public static final String GPS_LAST_GOTTEN_SP_INFO = "GPS_LAST_GOTTEN_SP_INFO";

        public static final String GPS_LAST_GOTTEN_SP_TIME = "GPS_LAST_GOTTEN_SP_TIME";
        public static final String GPS_LAST_GOTTEN_SP_ACCURACY = "GPS_LAST_GOTTEN_SP_ACCURACY";

        //DATOS TRANSPORTE
        public static final String RESOLUTIONS = "resolutions";
        public static final String VALUER_DISCOUNT_ORDER = "VALUER_DISCOUNT_ORDER";
        public static final String DISCOUNT_ORDER = "DISCOUNT_ORDER";
        /**
         * The text "NEW_UPDATE_ASSETS" differs from the field name UPDATE_ASSET.
         */
        public static final String UPDATE_ASSET = "NEW_UPDATE_ASSETS";

        //RECIVIR ACTUALIZACION
        public static final String CREDIT_NOTE = "CREDIT_NOTE";
        public static final String CREDIT_NOTE_PRODUCT = "CREDIT_NOTE_PRODUCT";

        //DECIMAL ZEROS
        public static final String DECIMAL_ZEROS = "decimal_zeros";
        public static final String ACCOUNTING_NO_COLLECT = "accounting_no_collect";

        //APP VERSION
        public static final String VERSION_APP_PS = "VERSION_APP_PS";

        //KML MAPS
        public static final String KML_LAST_ZONE = "KML_LAST_ZONE";
        /**
         * Map-related keys; M_UBICATION and API_KEY_MAPS are names of entries, and the values
         * stored under them are not fixed here.
         */
        public static final String M_UBICATION = "M_UBICATION";
        public static final String API_KEY_MAPS = "API_KEY_MAPS";

        //NEW CUSTOMER
        public static final String NEW_CUSTOMER_ZONE_ID = "NEW_CUSTOMER_ZONE_ID";
        public static final String NEW_CUSTOMER_ZONE_NAME = "NEW_CUSTOMER_ZONE_NAME";
        public static final String NEW_CUSTOMER_CITY_ID = "NEW_CUSTOMER_CITY_ID";
        public static final String NEW_CUSTOMER_GROUP = "NEW_CUSTOMER_GROUP";
        public static final String NEW_CUSTOMER_SUB_GROUP = "NEW_CUSTOMER_SUB_GROUP";
        public static final String NEW_CUSTOMER_POTENTIAL = "NEW_CUSTOMER_POTENTIAL";
        public static final String NEW_CUSTOMER_TYPE_ID = "NEW_CUSTOMER_TYPE_ID";
        public static final String NEW_CUSTOMER_TYPE = "NEW_CUSTOMER_TYPE";
        public static final String NEW_CUSTOMER_TYPE_ID_NAME = "NEW_CUSTOMER_TYPE_ID_NAME";

        //DIALOGO MENSAJE
        public static final int DIALOG_TEXT_PADDING = 20;

        //INFORMACION ORDENES
        public static final String LIMIT_ORDERS = "LIMIT_ORDERS";
        public static final String INFO_MAX_PENDING = "INFO_MAX_PENDING";

        /**
         * The text drops the VISIT word that the field name has; as elsewhere, the stored key is
         * the text.
         */
        public static final String SELECTED_CUSTOMER_VISIT_FREQUENCY = "SELECTED_CUSTOMER_FREQUENCY";
        public static final String SELECTED_CUSTOMER_VISIT_DAY = "SELECTED_CUSTOMER_VISIT_DAY";

        //PUSH NOTIFICATION
        public static final String TEMP_PHOTO_PATH = "TEMP_PHOTO_PATH";
        public static final String TEMP_PHOTO_ID = "TEMP_PHOTO_ID";
        /**
         * Within Constants the notification ints are 0, 4, 100, 1, 2 and 1.
         * NOTIFICATION_ID_GEOFENCE and NOTIFICATION_UPDATE_GPS_LOCATION share 1, and Android's
         * NotificationManager treats a notify call with an ID already showing as an update of that
         * notification, so if both are used as IDs they replace each other.
         */
        public static final int NOTIFICATION_MESSAGES_NOTIFICATION_ID = 4;
        public static final int APP_MESSAGES_NOTIFICATION_ID = 100;
        public static final int NOTIFICATION_ID_GEOFENCE = 1;
        public static final int NOTIFICATION_ID_LOAD = 2;
        public static final int NOTIFICATION_UPDATE_GPS_LOCATION = 1;
        /**
         * An int radius of 100; like RADIUS-style values elsewhere its unit depends on the caller.
         */
        public static final int RADIUS_PROXIMITY_ALERT = 100;

        //MAP WAYPOINTS
        public static final String KEY_OBJECT_ROUTE = "KEY_OBJECT_ROUTE";
        public static final String ARRAY_WAYPOINTS = "ARRAY_WAYPOINTS";
        /**
         * Texts differ from field names: MAP_WAYPOINTS is stored as "MAP_VAYPOINTS" and
         * MAP_WAYPOINTS_DATE as "MAP_WAYPOINTS_DATA".
         */
        public static final String MAP_WAYPOINTS = "MAP_VAYPOINTS";
        public static final String MAP_WAYPOINTS_DATE = "MAP_WAYPOINTS_DATA";
        public static final String MAP_LIST_DISTANCE = "MAP_LIST_DISTANCE";
        /**
         * A float default zoom of 16f; it can be passed where a float is expected with no cast.
         */
        public static final float MAP_DEFAULT_ZOOM = 16f;

        //CONSULTA VISITA
        public static final String FROM_PENDINGS_REPORTS = "FROM_PENDINGS_REPORTS";
        public static final String SHOW_PHOTO_WARNING = "SHOW_PHOTO_WARNING";
        public static final String QUERY_VISIT_ACTIVE = "QUERY_VISIT_ACTIVE";

        //RUTA CON PEDIDOS
        public static final String ENTRY_POINT_DEVOLUTION = "ENTRY_POINT_DEVOLUTION";
        public static final String DEVOLUTION_FLAG = "devolutionflag";

        //SINCRONIZACION CORRECTA
        public final static String SINCRONIZACION_OK = "SINCRONIZACION_OK";

        /**
         * Consignment message keys; the BACCO and BNAME suffixes are the texts as stored.
         */
        public final static String MSG_CONSIGMENT_BACCO = "MSG_CONSIGMENT_BACCO";
        public final static String MSG_CONSIGMENT_BNAME = "MSG_CONSIGMENT_BNAME";
        public final static String PDF_USA = "pdf_usa";

    //REPORTE EN LINEA

        public final static String FINAL_CONSIGMENT_BANK_ID = "FINAL_CONSIGMENT_BANK_ID";
        public final static String FINAL_CONSIGMENT_T_CHECK = "FINAL_CONSIGMENT_T_CHECK";
        public final static String FINAL_CONSIGMENT_T_CASH = "FINAL_CONSIGMENT_T_CASH";
        public final static String FINAL_CONSIGMENT_T_2_CONSIGN = "FINAL_CONSIGMENT_T_2_CONSIGN";
        public final static String FINAL_CONSIGMENT_NUMBER = "FINAL_CONSIGMENT_NUMBER";
        public final static String FINAL_CONSIGMENT_OBSERVATION = "FINAL_CONSIGMENT_OBSERVATION";
        public final static String FINAL_ADVANCE_TOTAL = "FINAL_ADVANCE_TOTAL";
        public final static String FINAL_ADVANCE_PAY_METHOD = "FINAL_ADVANCE_PAY_METHOD";

        //REPORTE EN LINEA REEDICION FACTURAS
        public final static String FINAL_COLLECTION_STATUS = "FINAL_COLLECTION_STATUS";
        public final static String FINAL_COLLECTION_TOTAL = "FINAL_COLLECTION_TOTAL";
        public final static String FINAL_COLLECTION_PAY_METHOD = "FINAL_COLLECTION_PAY_METHOD";
        public final static String FINAL_COLLECTION_OBSERVATIONS = "FINAL_COLLECTION_OBSERVATIONS";

        //COLLECTION
        public final static String COLLECTION_ID = "collectionId";

        //Initial DATA SERVER
        public final static String IMAGE_INITIAL_STATUS = "IMAGE_INITIAL_STATUS";
        public final static String IMAGE_FINAL_STATUS = "IMAGE_FINAL_STATUS";

        public final static String PAYMENT_TYPE_NAME = "PAYMENT_TYPE_NAME";

        public final static String ID_RECOMMENDATION = "ID_RECOMMENDATION";

        //NEW FOUR PHOTOS
        public static final String NEW_ONE_PHOTO_NAME = "NEW_ONE_PHOTO_NAME";
        public static final String NEW_TWO_PHOTO_NAME = "NEW_TWO_PHOTO_NAME";
        public static final String NEW_THREE_PHOTO_NAME = "NEW_THREE_PHOTO_NAME";
        public static final String NEW_FOUR_PHOTO_NAME = "NEW_FOUR_PHOTO_NAME";
        public static final String SELECTED_CATALOG_ID = "SELECTED_CATALOG_ID";
        public static final String SELECTED_CATALOG_NAME = "SELECTED_CATALOG_NAME";
        /**
         * MAX_LIMIT, PAG_LIMIT and MAX_PENDIND are separate texts from LIMIT_ORDERS and
         * INFO_MAX_PENDING above, so each pair reads and writes its own entry.
         */
        public static final String MAX_LIMIT = "MAX_LIMIT";
        public static final String PAG_LIMIT = "PAG_LIMIT";
        public static final String MAX_PENDIND = "MAX_PENDIND";

        //CONTEST FOR SURVEYS
        public static final String SURVEY_REPORT_ID = "SURVEY_REPORT_ID";

        //NEW FOUR PHOTOS SURVEY
        public static final String NEW_ONE_PHOTO_NAME_SURVEY = "NEW_ONE_PHOTO_NAME_SURVEY";
        public static final String NEW_TWO_PHOTO_NAME_SURVEY = "NEW_TWO_PHOTO_NAME_SURVEY";
        public static final String NEW_THREE_PHOTO_NAME_SURVEY = "NEW_THREE_PHOTO_NAME_SURVEY";
        public static final String NEW_FOUR_PHOTO_NAME_SURVEY = "NEW_FOUR_PHOTO_NAME_SURVEY";

        public static final String SELECTED_RANKING_CODE = "SELECTED_RANKING_CODE";
        public static final String NEW_NAME_PHOTO_VIATICOS = "NEW_NAME_PHOTO_VIATICOS";

        public static final String IN_VISIT = "IN_VISIT";
        /**
         * The text reverses the words of the field name ("END_VISIT_ID").
         */
        public static final String ID_END_VISIT = "END_VISIT_ID";

        //Activate barbes & obsequios
        public static final int PROMOTION_TYPE_NONE = 0;
        public static final int PROMOTION_TYPE_AMOUNT = 1;
        public static final int PROMOTION_TYPE_PRICE = 2;
        public static final int PROMOTION_TYPE_MIXED = 3;

        /**
         * Lowercase key text with underscores, distinct from the uppercase SELECTED_ keys around
         * it.
         */
        public static final String VISIBLEIMAGEPRODUCTS = "visible_image_products";
        public static final String SELECTED_SURVEY_EXIST = "SELECTED_SURVEY_EXIST";

        public static final String ERP_SYNC = "ERP_SYNC";

        //SELECTED CUSTOMER
        public static final String SELECTED_CITY_ID = "SELECTED_CITY_ID";
        public static final String SELECTED_CUSTOMER_TYPE = "SELECTED_CUSTOMER_TYPE";
        public static final String SELECTED_CUSTOMER_GROUP = "SELECTED_CUSTOMER_GROUP";
        public static final String SELECTED_CUSTOMER_SUBGROUP = "SELECTED_CUSTOMER_SUBGROUP";
        public static final String SELECTED_CUSTOMER_ADDRESS = "SELECTED_CUSTOMER_ADDRESS";
        public static final String SELECTED_CUSTOMER_ADDRESS_NAME = "SELECTED_CUSTOMER_ADDRESS_NAME";

        public static final String SELECTED_CUSTOMER_ZONE_ID = "SELECTED_CUSTOMER_ZONE_ID";
        public static final String SELECTED_CUSTOMER_ZONE_NAME = "SELECTED_CUSTOMER_ZONE_NAME";
        public static final String SELECTED_CUSTOMER_ZONE_DAY = "SELECTED_CUSTOMER_ZONE_DAY";

        public static final String VALIDATE_QUOTA_CUSTOMERS = "validateQuotaCustomer";

        public static final String SELECTED_ORDER_PAYMENT_ID = "SELECTED_ORDER_PAYMENT_ID";
        public static final String SELECTED_ORDER_PAYMENT_NAME = "SELECTED_ORDER_PAYMENT_NAME";
        public static final String SELECTED_COLLECTION_ID = "SELECTED_COLLECTION_ID";
        public static final String SELECTED_CELLAR_ID = "SELECTED_CELLAR_ID";

        //CUSTOMER DISCOUNT
        public static final String SELECTED_CUSTOMER_DSCTOG1_C = "SELECTED_CUSTOMER_DSCTOG1_C";
        public static final String SELECTED_CUSTOMER_DSCTOG2_C = "SELECTED_CUSTOMER_DSCTOG2_C";

        //ORDER TO END CUSTOMER
        public static final String ORDER_TO_END_CUSTOMER = "orderToEndCustomer";

        //NUMBER CONSIGNATION
        public static final String NUMBER_CONSIGNATION = "NUMBER_CONSIGNATION";

        public static final String PRINTER_STATE = "PRINTER_STATE";

        public static final String FINAL_ADVANCE_DATA = "FINAL_ADVANCE_DATA";
        public static final String FINAL_COLLECTION_DATA = "FINAL_COLLECTION_DATA";
        public static final String SELECTED_ADVANCE_ID = "SELECTED_ADVANCE_ID";

        public static final String ACCOUNTING_ID = "accountingId";
        /**
         * ACCOUNTING_ID above is a key, while these three short codes are values compared by exact
         * text; they are distinct, so a chain of equals checks over them matches at most one.
         */
        public static final String ACCOUNTING_DOCUMENT_TYPE_INVOICE = "FAC";
        public static final String ACCOUNTING_DOCUMENT_TYPE_CREDIT_NOTE = "NC";
        public static final String ACCOUNTING_DOCUMENT_TYPE_DEBIT_NOTE = "ND";

        /**
         * Message keys for advance, consignment and accounting texts, each stored separately.
         */
        public static final String MSG_ADVANCE_HEAD = "MSG_ADVANCE_HEAD";
        public static final String MSG_ADVANCE_BODY = "MSG_ADVANCE_BODY";
        public static final String MSG_CONSIGMENT_BODY = "MSG_CONSIGMENT_BODY";

        public static final String MSG_ACCOUNTING_HEAD = "MSG_ACCOUNTING_HEAD";
        public static final String MSG_ACCOUNTING_BODY = "MSG_ACCOUNTING_BODY";
        public static final String ONLY_PROSPECT = "onlyProspect";

        //EDIT ACCOUNTING
        public static final String ACCOUNTING_LIST_TYPE = "ACCOUNTING_LIST_TYPE";
        public static final String TOP_ARTICLE_SELECTED = "TOP_ARTICLE_SELECTED";
        public static final String SYNC_ERROR_MSJ = "SYNC_ERROR_MSJ";

        /**
         * A lowercase key text; like the others, its value is set and read elsewhere.
         */
        public static final String ADD_BONUS = "add_bonus";

        /**
         * Ends with a slash, like API_URL, so callers append a relative path without adding a
         * separator; a path that itself starts with a slash would produce a double slash.
         */
        public final static String STATIC_RECOVERYPASSWORDS = "https://recovery.vendorapp.example/dev/";

        /**
         * An int limit of 10, applied by the caller to the text it shows.
         */
        public static final int MAX_CHARACTERS_TO_SHOW = 10;

        /**
         * LAST_VAT_VALUE is uppercase while churn_probability is lowercase; both are keys whose
         * stored values are set elsewhere.
         */
        public static final String LAST_VAT_VALUE = "LAST_VAT_VALUE";
        public static final String CHURN_PROBABILITY = "churn_probability";
    }
}
