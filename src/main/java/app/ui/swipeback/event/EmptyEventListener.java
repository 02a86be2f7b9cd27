package app.ui.swipeback.event;

/**
 * No-op listener: every event is dropped silently, including results.
 */
public class EmptyEventListener implements ActivityEventListener {

    @Override
    public void onFinishWithResult(FinishEvent event) {
        // Do No thing
    }

    @Override
    public void onResultCode(ResultEvent event) {

    }

    @Override
    public void onFlagChanged(FlagEvent event) {
        // Do No thing
    }

    @Override
    public void onMessage(MessageEvent event) {
        // Do No thing
    }

    @Override
    public void onFinish(FinishEvent event) {
        // Do No thing
    }

    @Override
    public void onStart2(StartEvent event) {
        // Do No thing
    }
}
