package cn.valnolia.em.fragment;

import androidx.fragment.app.Fragment;

/**
 * Only the type of an unused field in MessageDetailActivity.
 */
public class MessageDetailFragment extends Fragment {
}
