/*
 * Narrows a candidate list through four filters in fixed order: index above -1, type 1, flag 0,
 * and the highest level. Any filter that would keep nothing returns its input instead, so no step
 * empties the list. The label of the highest score among the remaining candidates is returned, or
 * "" for an empty list.
 */
package app.optimize;

import logging.Logger;

import candidates.Candidate;

import java.util.ArrayList;
import java.util.List;

public class CandidateFilter {
    private List<Candidate> filterByMaxLevel(List<Candidate> list) {
        List<Candidate> best = new ArrayList<>();
        // max starts at 0, so negative levels are always dropped. For levels 2, 3, 3, 1: the 2
        // raises max, the first 3 clears it and the list ends as both 3s.
        int max = 0;
        for (Candidate item : list) {
            if (item.getLevel() > max) {
                max = item.getLevel();
                best.clear();
            } else if (item.getLevel() != max) {
                Logger.instance.log("OptimizationCenter", "condition Low level");
                continue;
            }
            best.add(item);
        }
        if (!best.isEmpty()) {
            return best;
        }
        // Reached only when every level is negative, so the input comes back unchanged.
        return list;
    }

    private List<Candidate> filterByZeroFlag(List<Candidate> list) {
        List<Candidate> best = new ArrayList<>();
        for (Candidate item : list) {
            if (item.getFlag() == 0) {
                best.add(item);
            }
        }
        if (!best.isEmpty()) {
            return best;
        }
        return list;
    }

    private List<Candidate> filterByTypeOne(List<Candidate> list) {
        List<Candidate> best = new ArrayList<>();
        for (Candidate item : list) {
            if (item.getType() == 1) {
                best.add(item);
            }
        }
        if (!best.isEmpty()) {
            return best;
        }
        return list;
    }

    private List<Candidate> filterValid(List<Candidate> list) {
        List<Candidate> valid = new ArrayList<>();
        for (Candidate item : list) {
            if (item.getIndex() > -1) {
                valid.add(item);
            }
        }
        if (!valid.isEmpty()) {
            return valid;
        }
        return list;
    }

    public String selectBestLabel(List<Candidate> list) {
        list = filterValid(list);
        list = filterByTypeOne(list);
        list = filterByZeroFlag(list);
        list = filterByMaxLevel(list);
        String label = "";
        if (list.size() > 0) {
            // With >= and a start of 0, ties go to the last candidate and negative scores are
            // never chosen. For scores 5, 7, 7 the third label wins; if every score is negative
            // the result is "".
            int bestScore = 0;
            for (Candidate item : list) {
                if (item.getScore() >= bestScore) {
                    bestScore = item.getScore();
                    label = item.getLabel();
                }
            }

        }
        return label;
    }
}
