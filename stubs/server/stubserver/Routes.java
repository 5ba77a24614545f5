package stubserver;

/**
 * Stand-in servers (stubs/, see README): the routes of StubServer, one line for each part of the
 * app that calls a server.
 */
final class Routes {

    private Routes() {
    }

    static void register() {
        ReportRoutes.register();
        FeedbackRoutes.register();
        AntivirusRoutes.register();
        YellowPageRoutes.register();
        DownloadRoutes.register();
        BwListRoutes.register();
        CloudRoutes.register();
        RecommendRoutes.register();
    }
}
