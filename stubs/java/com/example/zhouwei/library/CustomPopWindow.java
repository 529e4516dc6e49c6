// Stand-in for CustomPopWindow (com.example.zhouwei.library): the code only declares a field of this type and calls
// nothing on it, so the type is all that stands here.
package com.example.zhouwei.library;

public class CustomPopWindow {
}
