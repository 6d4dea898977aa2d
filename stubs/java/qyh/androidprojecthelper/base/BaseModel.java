package qyh.androidprojecthelper.base;

/** Stand-in for the androidprojecthelper library's BaseModel marker. */
public interface BaseModel {
}
