package solmevan.config;

/**
 * Quality levels of a score and their text. Level 3 (UNKNOWN) is the default of RttReport.level
 * and of SolmeVanReport's evaluations.
 */
public class QualityLabels {

    public static final int EXCELLENT = 0;
    public static final int GOOD = 1;
    public static final int POOR = 2;
    public static final int UNKNOWN = 3;

    /**
     * A score of at least EXCELLENT_SCORE is excellent, at least GOOD_SCORE good, any other valid
     * score poor; INVALID_SCORE is unknown.
     */
    public static int fromScore(int score) {
        if (score == SolmeVanConstants.INVALID_SCORE) {
            return UNKNOWN;
        }
        if (score >= SolmeVanConstants.EXCELLENT_SCORE) {
            return EXCELLENT;
        }
        return score >= SolmeVanConstants.GOOD_SCORE ? GOOD : POOR;
    }

    public static String toLabel(int level) {
        switch (level) {
            case EXCELLENT:
                return "excellent";
            case GOOD:
                return "good";
            case POOR:
                return "poor";
            default:
                return "unknown";
        }
    }
}
