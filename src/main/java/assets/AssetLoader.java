/*
 * Reads bundled assets through the Context's AssetManager: text files become lists of non-empty
 * lines, folders become lists of names, and image folders become decoded bitmaps. loadStickers
 * builds on readLines and turns each line after the first into a TextDesign made from 18
 * whitespace-separated fields. When reading fails, the read stops and the items gathered so far
 * are returned, so a caller gets a list that may be empty.
 */
package assets;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import app.model.TextDesign;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class AssetLoader {

    /**
     * Holds the last throwable that readLines met which was not an IOException; only readLines
     * sets it.
     */
    private Throwable error;
    Context context;

    public AssetLoader(Context c)
    {
        this.context=c;
    }

    /**
     * Returns the asset's lines in file order and skips empty ones. If an IOException occurs, the
     * lines read so far are returned, and the reader is closed in every case.
     */
    private ArrayList<String> readLines(String fn) {
        ArrayList<String> lines = new ArrayList<String>();
        BufferedReader in = null;
        String line;
        try {
            in = new BufferedReader(new InputStreamReader(context
                    .getAssets().open(fn)));
            while ((line = in.readLine()) != null) {
                if (!line.equals("")) {
                    lines.add(line);
                }
            }
        } catch (IOException e) {
        } catch (Throwable t) {
            error = t;
            error.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
        return lines;
    }

    public final ArrayList<TextDesign> loadStickers(String path) {
        ArrayList<String> arr = new ArrayList<>();
        ArrayList<String> lines = readLines(path);
        ArrayList<TextDesign> stickers = new ArrayList<>();
        for (int i = 0; i < lines.size(); i++) {
            // Index 0 is skipped, so the first non-empty line of the file acts as a header.
            if (i != 0) {
                String item = lines.get(i);
                List<String> sub = Arrays.asList(item.split("\\s+"));
                // arr is reused for every line, so clearing it keeps indexes 0 to 17 pointing at
                // the current line's tokens.
                arr.removeAll(arr);
                for (int c = 0; c < sub.size(); c++) {
                    arr.add(sub.get(c));
                }

                // Each line needs at least 18 tokens, or get throws IndexOutOfBoundsException.
                // Tokens 0 to 3, 6, 8 and 17 are parsed as floats, tokens 4, 5 and 11 to 16 as
                // ints, and token 10 through Color.parseColor (for example #FF0000). Tokens 7 and
                // 9 stay strings, and token 9 is passed before token 8.
                stickers.add(new TextDesign(Float.parseFloat(arr.get(0)),
                        Float.parseFloat(arr.get(1)), Float
                        .parseFloat(arr.get(2)), Float.parseFloat(arr
                        .get(3)), Integer.parseInt(arr.get(4)),
                        Integer.parseInt(arr.get(5)), Float.parseFloat(arr
                        .get(6)), arr.get(7), arr
                        .get(9), Float.parseFloat(arr.get(8)),
                        Color.parseColor(arr.get(10)), Integer.parseInt(arr
                        .get(11)), Integer.parseInt(arr.get(12)),
                        Integer.parseInt(arr.get(13)), Integer.parseInt(arr
                        .get(14)), Integer.parseInt(arr.get(15)), Integer
                        .parseInt(arr.get(16)), Float.parseFloat(arr.get(17))));
            }
        }
        return stickers;
    }

    public final ArrayList<String> listAssets(String path) {
        ArrayList<String> a=new ArrayList<String>();
        try {
            // The names are relative to path, not full paths; if listing throws, the empty list is
            // returned.
            String[] assets = context.getAssets().list(path);
            for (String an : assets) {
                a.add(an);
            }
        }catch(Exception ee){

        }
        return a;
    }
    public final ArrayList<Bitmap> loadBitmaps(String path)
    {
        ArrayList<Bitmap> sprites=new ArrayList<Bitmap>();
        try {
            AssetManager mg = context.getAssets();
            String[] files = mg.list(path);
            for (int i=0;i<files.length; i++)
            {
                // The file is opened as path/name because list returns bare names.
                InputStream stream = mg.open(path+"/"+files[i]);
                // decodeStream returns null for data it cannot decode, and that null is still
                // added, so the list stays aligned with the file listing.
                Bitmap bitmap = BitmapFactory.decodeStream(stream);
                stream.close();
                sprites.add(bitmap);

            }
        }catch (IOException ex)
        {
            // An IOException ends the loop; the bitmaps decoded before it are returned.
            ex.printStackTrace();
        }
        return sprites;
    }
}
