/*
 * Serializable bean of Id, Name and Code strings with accessors generated by Lombok.
 */
package cn.valnolia.em.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class ManagePoint implements Serializable {
    private String Id;
    private String Name;
    private String Code;
}
