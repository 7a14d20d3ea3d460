package e.j.a.presenter;

/**
 * Reports a thumbnail failure to the view and ignores the throwable.
 */
public class ThumbnailFailConsumer  implements f.a.y.g_2 {
    public final HomePresenter presenter;

    public ThumbnailFailConsumer(HomePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Object object) throws Exception {
        Throwable throwable = (Throwable) object;
        presenter.view.getDataFail();
    }
}
