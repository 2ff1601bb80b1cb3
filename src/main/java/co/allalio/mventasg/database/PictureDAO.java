package co.allalio.mventasg.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import co.allalio.mventasg.AllaLioSystem;
import co.allalio.mventasg.data.Pictures;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the pictures table through the shared PersistenceHelper.
 */
public class PictureDAO {
    private PersistenceHelper helper;
    
    public PictureDAO(Context ct) {
    	helper = PersistenceHelper.getInstance(ct, "AllaLio",
    			Pictures.SQL_CREATE_TABLE,
    			Pictures.TABLE_NAME, AllaLioSystem.Constants.DATABASE_VERSION);
    } 
    
    //GUARDAR
    public void guardar(Pictures picture){
    	ContentValues cv = new ContentValues();
    	
    	cv.put(Pictures.COLS[1], picture.getPath());
    	cv.put(Pictures.COLS[2], picture.getName());
    	cv.put(Pictures.COLS[3], Double.valueOf(picture.getState()));
    	
    	helper.insert(Pictures.TABLE_NAME, cv);
    }
    
    
    //ACTUALIZAR ESTADO DE LA FOTO A 1
    public boolean updateState(String name){
    	ContentValues cv = new ContentValues();
    	  	
    	// Once set to 1, the photo no longer appears in getPictures(), which selects state 0.
    	cv.put(Pictures.COLS[3],1);
    	
    	// Se duplican las comillas simples para no romper el literal SQL
    	String safeName = String.valueOf(name).replace("'", "''");
    	// String.valueOf turns a null name into the text "null". Every row with the matching name
    	// is updated, and true means at least one changed.
    	return 
    	helper.updateColumn(Pictures.TABLE_NAME, cv, 
    			Pictures.COLS[2]+"= "+"'"+safeName+"'");
    }
    
  //RETORNAR LAS FOTOGRAFIAS CUYO ESTADO SEA 0
    public List<Pictures> getPictures() {
    	
    	// Only photos in state 0 are returned.
    	String sql = "SELECT * "+ " FROM "+ Pictures.TABLE_NAME +
                " WHERE "+ Pictures.COLS[3] +" =0";
        List<Pictures> picturesList = new ArrayList<Pictures>();
        Cursor cursor=helper.customQuery(sql, null);	//Realiza un query personalizado...
        if (cursor == null) {//Si no se trae nada del query termina el metodo...
            return picturesList;
        }
		//Sino entro al if anterior...el cursor fue cargado...
        if(cursor.getCount()<=0){
            cursor.close();
        	return picturesList;
        }
        
        int count = cursor.getCount();
        cursor.moveToFirst();
        
        //Ciclo for que recorre cada foto...
        for(int i=0;i<count;i++){
        	Pictures pictures =  new Pictures();//Se crea objeto al que se va a cargar la informacion de cada foto...
            
        	// Only path and name are copied. The id and state fields keep their defaults.
        	pictures.setPath(cursor.getString(cursor.getColumnIndex(Pictures.COLS[1])));
        	pictures.setName(cursor.getString(cursor.getColumnIndex(Pictures.COLS[2])));
            
             picturesList.add(pictures);
            //Esto se hace para que pase al siguiente registro...
            //recuerdese que estamos en un cursor que contiene los registros de un query
            //obviamente ahora pasamos al siguiente...
            cursor.moveToNext();
        }
        
        //Al final se cierra el cursor para liberar memoria...
        cursor.close();
       
        return picturesList;
    }

}
