/*
 * Login event whose only input is handed to BaseEvent's constructor.
 */
package cn.valnolia.em.event;

public class LoginEvent extends BaseEvent {
    public LoginEvent(String mParams) {
        super(mParams);
    }
}
