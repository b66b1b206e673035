package cn.valnolia.em.progressmanager.body;

/**
 * One progress report of a download: bytes received, total length (-1 when the server sends
 * none), speed in bytes per second and whether the transfer has finished.
 */
public class ProgressInfo {
    private final long currentBytes;
    private final long contentLength;
    private final long speed;
    private final boolean finish;

    public ProgressInfo(long currentBytes, long contentLength, long speed, boolean finish) {
        this.currentBytes = currentBytes;
        this.contentLength = contentLength;
        this.speed = speed;
        this.finish = finish;
    }

    // 0 to 100. With an unknown length it stays 0 until the download finishes.
    public int getPercent() {
        if (contentLength <= 0) {
            return finish ? 100 : 0;
        }
        return (int) (currentBytes * 100 / contentLength);
    }

    public long getSpeed() {
        return speed;
    }

    public boolean isFinish() {
        return finish;
    }
}
