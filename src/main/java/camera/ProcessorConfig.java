/*
 * Holds a delegate, an executor and an error consumer fixed at construction and returns each
 * unchanged from its getter. Nothing is checked or copied here, so a null argument comes back as
 * null and only fails where a caller uses it.
 */
package camera;

import java.util.concurrent.Executor;

import util.ErrorConsumer;

/**
 * What a camera pipeline hands a surface processor: the delegate, the executor its callbacks run on and
 * where errors go.
 */
public final class ProcessorConfig {
    private final SurfaceProcessorDelegate delegate;
    private final Executor executor;
    private final ErrorConsumer<Throwable> errorConsumer;

    public ProcessorConfig(SurfaceProcessorDelegate delegate, Executor executor, ErrorConsumer<Throwable> errorConsumer) {
        this.delegate = delegate;
        this.executor = executor;
        this.errorConsumer = errorConsumer;
    }

    public SurfaceProcessorDelegate getDelegate() {
        return delegate;
    }

    public Executor getExecutor() {
        return executor;
    }

    public ErrorConsumer<Throwable> getErrorConsumer() {
        return errorConsumer;
    }
}
