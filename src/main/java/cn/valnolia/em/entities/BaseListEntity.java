/*
 * Response wrapper holding an item list, a result code and a message; Lombok generates the
 * accessors and equality.
 */
package cn.valnolia.em.entities;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class BaseListEntity<V> extends BaseEntity{
    private List<V> list;
    private int code;
    private String message;
}
