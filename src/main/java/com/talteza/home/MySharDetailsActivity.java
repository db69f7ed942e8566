package com.talteza.home;

/**
 * Detail of one share post, opened with extras "find_id" and "user_id" (a user of the post: its author, a
 * commenter or a praiser). The
 * post is shown by ShareDetailFragment, as on ShareDetailActivity.
 */
public class MySharDetailsActivity extends ShareDetailActivity {
}
