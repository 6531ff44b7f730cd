/*
 * Lists the name of every entry directly inside GifStorage.folderPath, subfolders included, by
 * keeping the text after the last slash of each absolute path. A missing path, a path that is not
 * a directory, or a folder that is unreadable or empty gives an empty list.
 */
package com.taldeto.dhuletigif.holigif.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Pattern;

import com.taldeto.dhuletigif.holigif.helper.GifStorage;

public class AppFolderLister {

    public static ArrayList<String> listFileNames() {

        ArrayList<String> files=new ArrayList<>();
        File file=new File(GifStorage.folderPath);
        if(file.isDirectory()){

            File[] listOfFiles=file.listFiles();
            if(listOfFiles!=null && listOfFiles.length>0){
                for(File fl:listOfFiles){
                    String[] filename=fl.getAbsolutePath().split(Pattern.quote("/"));
                    files.add(filename[filename.length-1]);
                }
            }
        }

        return files;
    }
}
