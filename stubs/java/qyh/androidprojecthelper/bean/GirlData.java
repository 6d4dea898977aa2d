package qyh.androidprojecthelper.bean;

/** Stand-in for the androidprojecthelper library's GirlData: only named as a return type. */
public class GirlData {
}
