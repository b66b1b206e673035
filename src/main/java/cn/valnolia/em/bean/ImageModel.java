/*
 * Serializable file record with id, path, link, name and an int sort number; Lombok @Data
 * generates its accessors.
 */
package cn.valnolia.em.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class ImageModel implements Serializable {
    // FileId - 文件ID
    // FilePath - 文件路径
    // FileLink - 文件链接

    private String FileId;
    private String FilePath;
    private int SortNo;
    /**
     * The only constructor sets SortNo to 0, so a new instance sorts as 0 until set.
     */
    public ImageModel() {
        SortNo = 0;
    }
    private String FileLink;
    private String FileName;
}
