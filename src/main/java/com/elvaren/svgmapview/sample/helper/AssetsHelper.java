/*
 * Reads a text file into one string, from the app's bundled assets when type is 0 and from a
 * filesystem path for any other type, returning null if anything throws.
 */
package com.elvaren.svgmapview.sample.helper;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class AssetsHelper {

    public static String getContent(Context context, String fileName, int type) {
        String Result = null;
        try {
            InputStreamReader inputReader;
            if (type == 0)
                inputReader = new InputStreamReader(context.getResources().getAssets().open(fileName));
            else
                inputReader = new InputStreamReader(new FileInputStream(fileName));

            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            Result = "";
            // readLine strips line terminators, so the lines are joined with no separators; an
            // empty file gives an empty string.
            while ((line = bufReader.readLine()) != null)
                Result += line;
            bufReader.close();

            System.out.print(Result);
        } catch (Exception e) {
            e.printStackTrace();
            Result = null;
        }
        return Result;
    }
}
