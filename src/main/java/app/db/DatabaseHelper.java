/*
 * Creates and versions the local SQLite database myDb. It holds a savedDesign table for design
 * bitmaps and layout numbers and a templates table for template ids and thumbnails. It also
 * converts bitmaps to and from the PNG bytes kept in their blob columns. The converters are
 * static, so callers use them without opening the database.
 */
package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * Class to manage SQL for application records;
 */

public final class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        // Version 1; raising this number makes SQLiteOpenHelper run onUpgrade.
        super(context, "myDb", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Identifiers are quoted and columns carry no constraints, so id is not unique and the
        // same id can be inserted twice. Queries must use the names exactly as written, e.g.
        // 'textHieght'.
        String CREATE_TABLE = "CREATE TABLE 'savedDesign'('id' text,'mainBmp' blob, 'stickerBmp' blob, 'mThumb' blob, 'mScale' REAL, 'mX' REAL, 'mY' REAL, 'mHeight' REAL, 'mWidth' REAL," +
                "'mRotation' REAL,'stickerString' TEXT, 'textSize' REAL, 'textStyle' TEXT, 'textColor' NUMBER, 'textHieght' REAL,'textWidth' REAL ,'marginTop' REAL, 'marginBottom' REAL ," +
                "'marginLeft' REAL,'marginRight' REAL, 'textRotation' REAL)";

        System.out.println("CREATE_TABLE : " + CREATE_TABLE);
        db.execSQL(CREATE_TABLE);

        String CREATE_TABLE2 = "CREATE TABLE 'templates'('templateId' text,'templateThumb' blob)";
        db.execSQL(CREATE_TABLE2);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping both tables before onCreate loses every saved row; the tables come back empty.
        db.execSQL("DROP TABLE IF EXISTS savedDesign");
        db.execSQL("DROP TABLE IF EXISTS templates");
        onCreate(db);
    }

    public static Bitmap decodeBitmap(byte[] byteArray) {
        // Returns null if the bytes are not a decodable image; a null array throws at
        // byteArray.length.
        Bitmap bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
        return bitmap;
    }

    public static byte[] encodeBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so decodeBitmap on these bytes gives back the same pixels.
        bitmap.compress(Bitmap.CompressFormat.PNG, 0 /*ignored for PNG*/, stream);
        byte[] byteArray = stream.toByteArray();
        return byteArray;
    }

}
