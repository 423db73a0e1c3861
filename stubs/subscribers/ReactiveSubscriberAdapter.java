package subscribers;

/* Stand-in: RxJava's StrictSubscriber (not on the class path): passes a plain subscriber's callbacks through; only what FlowPublisherAdapter creates. */
import reactive.flow.SubscriberCallbacks;
import reactive.flow.SubscriptionHandle;
import stream.ProcessorSubscriber;

public final class ReactiveSubscriberAdapter implements ProcessorSubscriber {
	private final SubscriberCallbacks downstream;

	public ReactiveSubscriberAdapter(SubscriberCallbacks downstream) {
		this.downstream = downstream;
	}

	@Override
	public void onSubscribe(SubscriptionHandle subscriptionHandle) {
		downstream.onSubscribe(subscriptionHandle);
	}

	@Override
	public void onError(Throwable error) {
		downstream.onError(error);
	}

	@Override
	public void onComplete() {
		downstream.onComplete();
	}

	@Override
	public void onNext(Object item) {
		downstream.onNext(item);
	}
}
