// Stand-in for the IInApp interface of the channel SDK (com.android.hgj), which is not in the tree
// nor on Maven Central: the mark of the host application that runs the in-app (pay and login)
// services. The application implements it without overriding anything, so it is a marker here.
package com.android.hgj.api;

public interface IInApp {
}
