/*
 * Result of a full quality calculation: an overall level plus stability and delay evaluations and
 * scores, with each level turned into text through QualityLabels.
 */
package solmevan.report;

import solmevan.config.SolmeVanConstants;
import solmevan.config.QualityLabels;

public class SolmeVanReport {
    public int solmeVan;
    public int stabilityEvaluation = 3, delayEvaluation = 3;
    public int stabilityScore = SolmeVanConstants.INVALID_SCORE, delayScore = SolmeVanConstants.INVALID_SCORE;

    public SolmeVanReport(int solmeVan) {
        this.solmeVan = solmeVan;
    }

    /**
     * Gives the same label text as SolmeVanManager.getSolmeVanText.
     */
    public String getSolmeVanLevel() {
        return QualityLabels.toLabel(solmeVan);
    }

    /**
     * Prints the three levels as labels but leaves out both scores.
     */
    @Override
    public String toString() {
        return "SolmeVanReport{" +
                "solmeVan=" + QualityLabels.toLabel(solmeVan) +
                ", stabilityEvaluation=" + QualityLabels.toLabel(stabilityEvaluation) +
                ", delayEvaluation=" + QualityLabels.toLabel(delayEvaluation) +
                '}';
    }
}
