/*
 * Supplies bizId and paging values, and receives comments plus overall, taste and delivery scores.
 */
package com.valdelia.iview;

import com.valdelia.bean.TakeawayComment;

import java.util.List;

public interface ITakewayCommentUI extends IViewUI{
    void updteComment(List<TakeawayComment> comments);

    int getBizId();

    int getPageNo();
    int getPageSize();

    void setScore(double score);

    void setTasteScore(double tasteScore);

    void setDeliverMealsScore(double deliverMealsScore) ;
}
