/*
 * Receives two counts as strings, then a headcount and a points total for each of three child
 * sections.
 */
package com.valdelia.iview;

public interface IBateScoreUI extends IViewUI {
    void countAll(String countBuHuo, String countNumber);

    void child1Headcount(int total);

    void child1TotalPoints(double posttionGoodPPrice);

    void child2Headcount(int total);

    void child2TotalPoints(double posttiveGoodpPrice);

    void child3Headcount(int total);

    void child3TotalPoints(double negativeBadPPrice);
}
