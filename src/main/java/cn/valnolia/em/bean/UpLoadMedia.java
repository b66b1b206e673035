/*
 * Serializable record of an uploaded file with its id, name, paths, picture type, width, height
 * and cut and compression flags.
 */
package cn.valnolia.em.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class UpLoadMedia implements Serializable {
    private String FileId;
    private String FileName;
    private String path;
    private String compressPath;
    private String cutPath;
    private String pictureType;
    private int width;
    private int height;
    /**
     * Lombok drops the is prefix for this boolean, so the accessors are isCut() and setCut().
     */
    private boolean isCut;
    private boolean compressed;
}
