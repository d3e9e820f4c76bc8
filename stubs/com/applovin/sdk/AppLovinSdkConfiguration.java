// Stand-in for the configuration that the AppLovin SDK hands over once it has started.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
