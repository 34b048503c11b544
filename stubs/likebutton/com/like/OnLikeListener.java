/* Stand-in for the LikeButton library's listener (the library is not served by any reachable registry). */
package com.like;

public interface OnLikeListener {
    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
