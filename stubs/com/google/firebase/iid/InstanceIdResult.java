// Stand-in for the answer of Firebase's instance id service.
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
