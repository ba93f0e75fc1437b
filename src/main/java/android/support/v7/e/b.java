/*
 * Index constants give positions within the RecyclerView attribute array, so
 * RecyclerView_spanCount = 2 selects the array's third entry.
 */
package android.support.v7.e;

public final class b {
    public static final int RecyclerView_android_orientation = 0;
    public static final int RecyclerView_layoutManager = 1;
    public static final int RecyclerView_reverseLayout = 3;
    public static final int RecyclerView_spanCount = 2;
    public static final int RecyclerView_stackFromEnd = 4;
    public static final int[] RecyclerView = new int[]{16842948, 2130772149, 2130772150, 2130772151, 2130772152};
}
