package com.talteza.home;

/**
 * Detail of one share post, opened with extras "find_id" and "user_id" (the post's author). The
 * post is shown by ShareDetailFragment, as on ShareDetailActivity.
 */
public class MySharDetailsActivity extends ShareDetailActivity {
}
