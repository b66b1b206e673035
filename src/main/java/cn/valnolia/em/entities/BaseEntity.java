/*
 * Empty base type that makes every subclass Serializable.
 */
package cn.valnolia.em.entities;

import java.io.Serializable;

public class BaseEntity implements Serializable {
}
