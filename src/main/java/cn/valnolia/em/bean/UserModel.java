package cn.valnolia.em.bean;

import java.io.Serializable;
import java.util.ArrayList;

import lombok.Data;

/**
 * The login reply's data. managepoint is the point chosen on this device.
 */
@Data
public class UserModel implements Serializable {
    private String token;
    private String userid;
    private String username;
    private String nickname;
    private String workerCode;
    private String avatorpath;
    private ManagePoint managepoint;
    private ArrayList<ManagePoint> managepointlist;
}
