package utilities;

import android.widget.ProgressBar;
import android.widget.RelativeLayout;

/**
 * Holds a screen's loading overlay: the container and the progress bar inside it.
 */
public class LoadingHelper {
    RelativeLayout loadingContainer;
    ProgressBar progressBar;

    /**
     * Keeps both views as given; neither is checked for null here.
     */
    public LoadingHelper(RelativeLayout loadingContainer, ProgressBar progressBar) {
        this.loadingContainer = loadingContainer;
        this.progressBar = progressBar;
    }
}
