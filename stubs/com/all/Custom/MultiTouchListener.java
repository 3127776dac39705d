// Stand-in for the unserved com.all.Custom widget library: drag, pinch and rotate of the touched view (the gesture stand-in's listener).
package com.all.Custom;

public class MultiTouchListener extends com.gesture.touch.MultiTouchListener {
}
