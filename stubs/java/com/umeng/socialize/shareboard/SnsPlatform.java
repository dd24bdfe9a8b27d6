// Stand-in for the share/sign-in SDK's share-board entry (the app reads nothing from it).
package com.umeng.socialize.shareboard;

public class SnsPlatform {
}
