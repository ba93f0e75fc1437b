package net.alvaria.android.spanishverbs.fragment;

/**
 * This interface must be implemented by activities that contain this
 * fragment to allow an interaction in this fragment to be communicated
 * to the activity and potentially other fragments contained in that
 * activity.
 * <p/>
 */
public interface SearchFragmentListener {
    /**
     * Receives the infinitive text shown on the tapped search result.
     */
    public void onVerbSelected(String verb);
}
