/*
 * Runs a CorePortal parent and a CoreChildPortal child through their load lifecycle, with a Core
 * recorder attached to each as its status, done and request listener. The child waits for its
 * parent: loading the child first makes the parent raise a request, and the child's own request
 * comes only after the parent loads. Failure, retry and cancel travel between the two.
 * setUserDefinedFailure completes the pending load, with null meaning success.
 */
package com.esri.arcgisruntime.internal.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.esri.arcgisruntime.internal.jni.CoreError;
import com.esri.arcgisruntime.internal.jni.CoreLoadStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class LoadablesTest {

  /** Plays the native core: sets the listeners, and records what the loadable reports. */
  private static final class Core {
    /**
     * Every load status the loadable reports, in order.
     */
    final List<CoreLoadStatus> statuses = new ArrayList<>();
    /**
     * One entry per done-loading report: the load error, or null on success.
     */
    final List<CoreError> done = new ArrayList<>();
    /**
     * The requests the loadable raises when it needs a result; the tests count them and, after a
     * cancel, check isCanceled.
     */
    final List<PendingRequest> requests = new ArrayList<>();

    Core(AbstractLoadable loadable) {
      loadable.setLoadStatusChangedCallbackListener(statuses::add);
      loadable.setDoneLoadingCallbackListener(done::add);
      loadable.setRequestRequiredCallbackListener(requests::add);
    }
  }

  private final CorePortal mParent = new CorePortal();
  private final CoreChildPortal mChild = new CoreChildPortal();
  /**
   * These field initializers run in textual order, so both loadables exist before the recorders
   * attach their listeners.
   */
  private final Core mParentCore = new Core(mParent);
  private final Core mChildCore = new Core(mChild);

  {
    // The instance initializer runs after the field initializers above, so the listeners are in
    // place before the child is linked to its parent.
    mChild.setParentPortal(mParent);
  }

  @Test
  public void childLoadsAfterItsParent() {
    mChild.load();
    // Loading the child first asks for the parent's request; the child raises none until the
    // parent is loaded.
    assertEquals(0, mChildCore.requests.size());
    assertEquals(1, mParentCore.requests.size());
    mParent.setUserDefinedFailure(null);
    assertEquals(1, mChildCore.requests.size());
    mChild.setUserDefinedFailure(null);
    assertEquals(Arrays.asList(CoreLoadStatus.LOADING, CoreLoadStatus.LOADED), mParentCore.statuses);
    assertEquals(Arrays.asList(CoreLoadStatus.LOADING, CoreLoadStatus.LOADED), mChildCore.statuses);
    assertEquals(Arrays.asList((CoreError) null), mChildCore.done);
    // Loaded: a load or retry only reports done again.
    mChild.load();
    mChild.retryLoad();
    // One done report comes from the first load and one each from load and retry, with no new
    // request.
    assertEquals(3, mChildCore.done.size());
    assertEquals(1, mChildCore.requests.size());
  }

  @Test
  public void parentFailureFailsTheChildAndChildRetryRetriesTheParent() {
    RuntimeException failure = new RuntimeException("offline");
    mChild.load();
    mChild.load(); // already loading: no second request
    assertEquals(1, mParentCore.requests.size());
    mParent.setUserDefinedFailure(failure);
    // The parent's failure fails the waiting child, with the same exception as the child's
    // user-defined failure.
    assertEquals(CoreLoadStatus.FAILEDTOLOAD, mChild.getLoadStatus());
    assertSame(failure, mChild.getLoadError().getUserDefinedFailure());
    mChild.retryLoad();
    // Retrying the child also retries the failed parent, which raises a second request.
    assertEquals(2, mParentCore.requests.size());
    mParent.setUserDefinedFailure(null);
    mChild.setUserDefinedFailure(null);
    assertEquals(CoreLoadStatus.LOADED, mChild.getLoadStatus());
    assertNull(mChild.getLoadError());
  }

  @Test
  public void aParentCancelledOnItsOwnFailsTheWaitingChild() {
    mChild.load();
    // Cancelling the parent directly, not through the child, still ends the child's wait as a
    // failure, reported done once.
    mParent.cancelLoad();
    assertEquals(CoreLoadStatus.FAILEDTOLOAD, mChild.getLoadStatus());
    assertEquals(1, mChildCore.done.size());
  }

  @Test
  public void cancelWhileWaitingOnTheParentCancelsBoth() {
    mChild.load();
    mChild.cancelLoad();
    // The child's cancel reaches the parent's pending request and fails both loadables; the
    // child's error carries no user-defined failure.
    assertTrue(mParentCore.requests.get(0).isCanceled());
    assertEquals(CoreLoadStatus.FAILEDTOLOAD, mParent.getLoadStatus());
    assertEquals(CoreLoadStatus.FAILEDTOLOAD, mChild.getLoadStatus());
    assertNull(mChild.getLoadError().getUserDefinedFailure());
    // A late parent result no longer reaches the child.
    mParent.setUserDefinedFailure(null);
    assertEquals(0, mChildCore.requests.size());
    assertEquals(1, mChildCore.done.size());
    // Cancel outside LOADING does nothing.
    mChild.cancelLoad();
    assertEquals(1, mChildCore.done.size());
  }

  @Test
  public void childNeedsAParentAndPortalRefusesNullListeners() {
    CoreChildPortal orphan = new CoreChildPortal();
    // A child with no parent portal refuses to load or retry, throwing IllegalStateException.
    assertThrows(IllegalStateException.class, orphan::load);
    assertThrows(IllegalStateException.class, orphan::retryLoad);
    assertThrows(NullPointerException.class, () -> mParent.addChildDoneListener(null));
    assertThrows(NullPointerException.class, () -> mParent.removeChildDoneListener(null));
  }
}
