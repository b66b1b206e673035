/*
 * Callback contract with one argumentless method that implementers supply.
 */
package cn.valnolia.em.CallBack;

public interface BluetUnEnbleCallBack {
    
    public void blusetDisabled();
}
