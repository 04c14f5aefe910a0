/*
 * Checks the counting rules in RemarksInfo and StudentAchievements on model objects built by Gson
 * from short JSON snippets, with no Android runtime involved.
 */
package com.edu.tutelz;

import com.edu.tutelz.models.Achievement;
import com.edu.tutelz.models.Remark;
import com.edu.tutelz.models.RemarksInfo;
import com.edu.tutelz.models.StudentAchievements;
import com.google.gson.Gson;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The rules the remarks and achievements screens rest on. */
public class RecordRulesTest {

    /**
     * Each snippet is parsed on its own. Gson's fromJson accepts the unquoted keys and single
     * quotes used below.
     */
    private static <T> List<T> parse(Class<T> type, String... json) {
        List<T> list = new ArrayList<>();
        for (String item : json) {
            list.add(new Gson().fromJson(item, type));
        }
        return list;
    }

    @Test
    public void remarkSharesAreTruncatedPercentagesOfAllRemarks() {
        // "Positive" with a capital P still counts as positive, while "other" counts as negative.
        // That gives 1 of 3, or 33 (33.3 truncated), and 2 of 3, or 66 (66.6 truncated).
        RemarksInfo info = new RemarksInfo(parse(Remark.class, "{type: 'Positive'}", "{type: 'negative'}", "{type: 'other'}"));
        assertEquals(1, info.getPositiveRemarks().size());
        assertEquals(2, info.getNegativeRemarks().size());
        assertEquals(33, info.getPositiveRatio());
        assertEquals(66, info.getNegativeRatio());

        // With no remarks both shares are 0, rather than the result of a division by zero.
        RemarksInfo none = new RemarksInfo(new ArrayList<Remark>());
        assertEquals(0, none.getPositiveRatio());
        assertEquals(0, none.getNegativeRatio());
    }

    @Test
    public void medalCountsCountOnlyTheFirstThreePlaces() {
        // "participated" stays in the list, which holds four entries, but adds to no medal count.
        StudentAchievements achievements = new StudentAchievements(parse(Achievement.class, "{position: 'first_place'}",
                "{position: 'first_place'}", "{position: 'third_place'}", "{position: 'participated'}"));
        assertEquals(2, achievements.getFirstPlaceCount());
        assertEquals(0, achievements.getSecondPlaceCount());
        assertEquals(1, achievements.getThirdPlaceCount());
        assertEquals(4, achievements.getAchievements().size());
    }
}
