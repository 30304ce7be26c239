/*
 * Keeps three SQLite tables, a play history (video), a favorites list (favorito) and a downloads
 * list (down), and offers static helpers that insert, list, rename and delete their rows. The
 * helpers take a database the caller has already opened, and they leave closing it to the caller.
 * The helper instance itself only builds the schema in onCreate and extends or rebuilds it in
 * onUpgrade. Each insert stamps its row with the current time as "dd/MM/yyyy HH:mm" text. Each
 * list query sorts newest first by id when no sort column is given.
 */
package net.syleto.dstream.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.syleto.dstream.vo.Videos;

public class DBManagerUrl extends SQLiteOpenHelper {

	/**
	 * The date column is plain text, holding whatever string the insert helpers format.
	 */
	String sqlCreate = "CREATE TABLE video (ID INTEGER PRIMARY KEY   AUTOINCREMENT,name TEXT, urlvideo TEXT,server Text,date Text)";
	/**
	 * insertFav always writes view as 0, and getDataFav returns only rows whose view is 0.
	 */
	String sqlCreateFav = "CREATE TABLE favorito (ID INTEGER PRIMARY KEY   AUTOINCREMENT,name TEXT, urlvideo TEXT,  view integer,server Text,date Text)";
	String sqlCreateDown = "CREATE TABLE down (ID INTEGER PRIMARY KEY   AUTOINCREMENT,name TEXT,urlvideo TEXT,  path TEXT, complete integer,date Text)";

	/**
	 * ID and NAME build the ContentValues and where clauses of the update helpers, and ASC and
	 * DESC are values a caller can pass as orderSort. SQLite matches column names without regard
	 * to case, so "id" finds the ID column.
	 */
	public static String ID = "id";
	public static String NAME = "name";
	public static String ASC = "asc";
	public static String DESC = "desc";
	public static String SERVER = "server";

	public DBManagerUrl(Context context, String name, SQLiteDatabase.CursorFactory factory,int version) {
		super(context, name, factory, version);
	}

	/**
	 * Values are bound as parameters, and single quotes in name become spaces, so "Don't Stop" is
	 * stored as "Don t Stop". It returns true whenever execSQL does not throw, and a failed insert
	 * surfaces as an exception instead of false.
	 */
	public static boolean insert(SQLiteDatabase db, String name, String urlvideo, String server) {
		DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
		Date date = new Date();

		db.execSQL("INSERT INTO video (name ,urlvideo,server,date) VALUES (?,?,?,?)", new Object[] { name.replace("'", " "), urlvideo, server, dateFormat.format(date) });
		return true;
	}

	public static boolean insertFav(SQLiteDatabase db, String name, String urlvideo, String server) {
		DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
		Date date = new Date();
		db.execSQL("INSERT INTO favorito (name ,urlvideo,view,server,date) VALUES (?,?,0,?,?)", new Object[] { name.replace("'", " "), urlvideo, server, dateFormat.format(date) });
		return true;
	}

	public static boolean insertDown(SQLiteDatabase db, String name,String urlvideo, String path, Integer complete) {
		DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
		Date date = new Date();
		db.execSQL("INSERT INTO down(name ,urlvideo,path,complete,date) VALUES (?,?,?,?,?)", new Object[] { name.replace("'", " "), urlvideo, path, complete, dateFormat.format(date) });
		return true;
	}

	/**
	 * Returns an open cursor that the caller must close. Its columns are, in order, name,
	 * urlvideo, path, id, complete and date. orderBy and orderSort are pasted into the SQL text as
	 * given. A null or empty orderBy ignores orderSort and sorts by id desc.
	 */
	public static Cursor getDataFile(SQLiteDatabase db, String orderBy,String orderSort) {
		Cursor cursor;
		if (orderBy != null && !orderBy.equals("")) {
			cursor = db.rawQuery("SELECT name,urlvideo,path,id,complete,date FROM down order by " + orderBy + " "+ orderSort + " ", null);
		}else {
			cursor = db.rawQuery("SELECT name,urlvideo,path,id,complete,date FROM down order by id desc ", null);
		}

		return (cursor);
	}
	
	/**
	 * Finds the newest download row for a file path, or returns null. LIKE treats % and _ as
	 * wildcards and ignores ASCII case, so the equals check below keeps only the row whose path
	 * matches exactly.
	 */
	public static Videos geturlVideoDown(SQLiteDatabase db,String pathDown ) {
		Videos fileVO=null;
		Cursor cursor = db.rawQuery("SELECT name,urlvideo,path,id,date FROM down where path like ? order by id desc ", new String[] { String.valueOf(pathDown) });
		
		 if (cursor!= null) {
			 try {
				 // On an empty result, moveToFirst returns false and the getString that follows
				 // throws CursorIndexOutOfBoundsException. The catch handles it, so fileVO stays
				 // null and the cursor is still closed.
				 cursor.moveToFirst();
				  do{
					  String path = cursor.getString(2);
					  if(path.equals(pathDown)){
						  String name = cursor.getString(0);
						  String urlvideo= cursor.getString(1);
						  String date= cursor.getString(4);
						  Integer id= cursor.getInt(3);
						  fileVO=new Videos(id, 0, 
								  path, urlvideo, name, date,"");
						  break;
					  }
				  }while(cursor.moveToNext());
				
			} catch (CursorIndexOutOfBoundsException e) {
			}
			 cursor.close();
		}
		 
		return (fileVO);
	}
	
	

	/**
	 * Returns an open cursor over history rows with the columns name, urlvideo, server, date and
	 * id. Its ordering rules match getDataFile.
	 */
	public static Cursor getDataHistorial(SQLiteDatabase db, String orderBy,String orderSort) {

		Cursor cursor;
		if (orderBy != null && !orderBy.equals("")) {
			cursor = db.rawQuery("SELECT name,urlvideo,server,date,id FROM video order by " + orderBy + " "+ orderSort + " ", null);
		} else {
			cursor = db.rawQuery("SELECT name,urlvideo,server,date,id FROM video  order by id desc ", null);
		}

		return (cursor);
	}

	public static Cursor getDataFav(SQLiteDatabase db, String orderBy,String orderSort) {

		Cursor cursor;
		if (orderBy != null && !orderBy.equals("")) {
			cursor = db.rawQuery("SELECT name,urlvideo,server,date,id FROM favorito where  view = 0 order by " + orderBy + " "+ orderSort + " ", null);
		} else {
			cursor = db.rawQuery("SELECT name,urlvideo,server,date,id FROM favorito where  view = 0 order by id desc ", null);
		}
		return (cursor);
	}
	 
	/**
	 * Deletes at most one row, because id is the primary key. A null id throws on toString before
	 * any SQL runs.
	 */
	public static void deleteVideoFav(SQLiteDatabase db, Integer id) {
		db.delete("favorito", "id=" + id.toString(), null);
	}
	
	public static void deleteHistory(SQLiteDatabase db, Integer id) {
		db.delete("video", "id=" + id.toString(), null);
	}
	
	public static void deleteDown(SQLiteDatabase db, Integer id) {
		db.delete("down", "id=" + id.toString(), null);
	}
	
	/**
	 * Writes only the name column, and writes it to the favorito table for the row with the
	 * matching id. updateVideo is the helper that renames video rows.
	 */
	public static void updateHistory(SQLiteDatabase db, Videos VideoUrlsVO) {
		ContentValues values = new ContentValues();
		values.put(NAME, VideoUrlsVO.getName());
		db.update("favorito", values, ID + "=" + VideoUrlsVO.getId(), null);
	}
	
	public static void updateVideo(SQLiteDatabase db, Videos VideoUrlsVO) {
		ContentValues values = new ContentValues();
		values.put(NAME, VideoUrlsVO.getName());
		db.update("video", values, ID + "=" + VideoUrlsVO.getId(), null);
	}
	
	public static void updateDown(SQLiteDatabase db, Videos fileVO) {
		ContentValues values = new ContentValues();
		values.put(NAME, fileVO.getName());
		db.update("down", values, ID + "=" + fileVO.getId(), null);
		
	}
	/**
	 * Sets complete to 1 for the download row. DownFileThread calls this after a transfer ends
	 * without an error.
	 */
	public static void updateDownStatus(SQLiteDatabase db, Videos fileVO) {
		ContentValues values = new ContentValues();
		values.put("complete", 1);
		db.update("down", values, ID + "=" + fileVO.getId(), null);
		
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(sqlCreateDown);
		db.execSQL(sqlCreate);
		db.execSQL(sqlCreateFav);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (oldVersion == 5 && newVersion > oldVersion) {
			 db.execSQL("ALTER TABLE down ADD COLUMN date TEXT ");
			 db.execSQL("ALTER TABLE favorito ADD COLUMN date TEXT ");
			 db.execSQL("ALTER TABLE video ADD COLUMN date TEXT ");
			 
		}else{
			db.execSQL("DROP TABLE IF EXISTS down");
			db.execSQL("DROP TABLE IF EXISTS favorito");
			db.execSQL("DROP TABLE IF EXISTS video");
			db.execSQL(sqlCreateDown);
			db.execSQL(sqlCreate);
			db.execSQL(sqlCreateFav);
		}
			
	}
	


}
