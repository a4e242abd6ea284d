package callback;

/**
 * Fragment communication callback interface
 */
public interface IFragmentCallback {
    /**
     * Single callback that passes the size as a plain int.
     */
    public void onCallLogSizeListener(int Size);
}
