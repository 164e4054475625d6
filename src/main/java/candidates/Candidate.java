/*
 * Immutable value: every field is final, set once by the constructor and only read back through
 * getters, so one instance can be passed around without copying.
 */
package candidates;

/**
 * One candidate for CandidateFilter: an index (valid when above -1), type, flag, level and score,
 * and the label that the best candidate gives.
 */
public class Candidate {
    private final int index;
    private final int type;
    private final int flag;
    private final int level;
    private final int score;
    private final String label;

    /**
     * No argument is checked; label may be null and index may be any int.
     */
    public Candidate(int index, int type, int flag, int level, int score, String label) {
        this.index = index;
        this.type = type;
        this.flag = flag;
        this.level = level;
        this.score = score;
        this.label = label;
    }

    public int getIndex() {
        return index;
    }

    public int getType() {
        return type;
    }

    public int getFlag() {
        return flag;
    }

    public int getLevel() {
        return level;
    }

    public int getScore() {
        return score;
    }

    public String getLabel() {
        return label;
    }
}
