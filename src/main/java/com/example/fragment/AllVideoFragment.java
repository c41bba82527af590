package com.example.fragment;

/**
 * The stored videos in a grid, with the same selection actions as PhotosFragment.
 */
public class AllVideoFragment extends PhotosFragment {
    /** True while videos are being selected; MainActivity's menu reads it. */
    public static boolean enableSelectionMode = false;

    @Override
    boolean isVideo() {
        return true;
    }

    /**
     * Overridden so selecting videos sets this class's own flag and leaves PhotosFragment's
     * untouched.
     */
    @Override
    void setSelectionMode(boolean enabled) {
        enableSelectionMode = enabled;
    }
}
