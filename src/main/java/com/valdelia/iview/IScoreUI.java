/*
 * View contract that is handed a list of Score entries.
 */
package com.valdelia.iview;

import com.valdelia.bean.Score;

import java.util.List;

public interface IScoreUI extends IViewUI{
    void updateListScore(List<Score> listScore);
}
