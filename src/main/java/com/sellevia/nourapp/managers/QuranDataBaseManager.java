/*
 * Reads Quran verses from a bundled SQLite database through SQLiteAssetHelper, which opens
 * quran.db from the app's assets at version 2. getJuz2 returns one juz2 as a flat list in which
 * every change of surah is preceded by a header Ayah carrying the surah's name.
 */
package com.sellevia.nourapp.managers;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sellevia.nourapp.models.Ayah;
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;
import com.zna.android.R;

import java.util.ArrayList;

public class QuranDataBaseManager extends SQLiteAssetHelper {

	/**
	 * Used only to look up surah names from resources.
	 */
	private Context mycontext;
	private static final String COMMA_SEP = ",";
	private static final String TEXT_TYPE = " TEXT";
	private static final String INTEGER_TYPE = " INTEGER";

	private static final String DATABASE_NAME = "quran.db";
	private static final int DATABASE_VERSION = 2;
	private static final String SELECT = "SELECT ";
	private static final String FROM = " FROM ";
	private static final String WHERE = " WHERE ";
	private static final String AND = " AND ";

	public QuranDataBaseManager(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.mycontext=context;
	}


    /**
     * Reads the juz2 data from SQLLite Database.
     *
     * @param juz2_no int the Number of juz2 to read.
     * @return ArrayList<Ayah> the list of ayah ( text and number)
     */
    public ArrayList<Ayah> getJuz2(int juz2_no){
        ArrayList<Ayah> quranList = new ArrayList<>();
        // juz2_no is an int, so it enters the WHERE clause as a plain number. With no ORDER BY,
        // rows come in whatever order SQLite returns them.
        String selectQuery = SELECT + "sura,ayah,text,juz2" + FROM + "'" + "arabic_text" + "'" + WHERE + "juz2" + " = " + juz2_no;
        try {
            SQLiteDatabase db = getReadableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                // -1 matches no surah number, so the first row always gets a header. Example: rows
                // from surah 2 then surah 3 give [header 2, its ayahs, header 3, its ayahs].
                int current_sura = -1;
                do {
                    Ayah ayah = new Ayah();
                    ayah.surah_number = cursor.getInt(0);
                    ayah.number = cursor.getInt(1);
                    ayah.text = cursor.getString(2);
                    ayah.juz2_number = cursor.getInt(3);
                    if(current_sura != ayah.surah_number){ //a new sura should be added
                        current_sura = ayah.surah_number; //reassigning
                        Ayah sura = new Ayah();
                        sura.surah_number = current_sura;
                        sura.juz2_number = ayah.juz2_number;
                        sura.isSurah = true;
                        // The names array is zero-based, so surah 1 reads index 0.
                        sura.text = mycontext.getResources().getStringArray(R.array.sura_names)[sura.surah_number-1];
                        quranList.add(sura);
                    }
                    quranList.add(ayah);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception e){
            // Any failure is printed, and the list built up to that point is returned, so a caller
            // can get a partial or empty list instead of an exception.
            e.printStackTrace();
        }
        return quranList;
    }


}
