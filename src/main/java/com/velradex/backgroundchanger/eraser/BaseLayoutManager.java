/*
 * Abstract RecyclerView layout manager that scrolls along one axis, chosen by mOrientation (0
 * gives the horizontal helper, any other value the vertical one), and leaves the placing of
 * children to subclasses through fillSpaceWithGaps. onLayoutChildren picks an anchor position and
 * coordinate from a pending saved state, a pending scroll target or the current children. It then
 * fills toward the start and then toward the end, and shifts the result to close gaps at the
 * edges. Scrolling goes through scrollBy, which prepares mLayoutState via computeAnchor, fills,
 * and offsets the children by the distance actually covered. SavedState carries the orientation,
 * direction flags and anchor across instance-state saves.
 */
package com.velradex.backgroundchanger.eraser;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.background.LayoutManagerScroller;

import java.util.List;

public abstract class BaseLayoutManager extends RecyclerView.LayoutManager {

	/**
	 * Scratch state shared by every fill pass: mAvailable is the space to fill, mLayoutDirection
	 * is +1 or -1, and mOffset is the coordinate where filling begins. After a fill, mOffset is
	 * read back as the edge that was reached; mScrapList holds scrapped holders for the extra pass
	 * at the end of layout.
	 */
	public static final class LayoutState {
		public int mAvailable;
		public int mLayoutDirection;
		public int mOffset;

		public List<RecyclerView.ViewHolder> mScrapList;
	}

	/**
	 * The parcel constructor reads fields in the same order writeToParcel writes them
	 * (orientation, position, offset, then three booleans as 0/1 ints), so the two must be changed
	 * together.
	 */
	public static class SavedState implements Parcelable {
		public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
			@Override
			public SavedState createFromParcel(Parcel in) {
				return new SavedState(in);
			}

			@Override
			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		};
		public int anchorOffset;
		public int anchorPosition;
		public boolean anchorLayoutFromEnd;
		public boolean reverseLayout;
		public boolean stackFromEnd;
		public int mOrientation;

		public SavedState() {
		}

		public SavedState(Parcel in) {
			mOrientation = in.readInt();
			anchorPosition = in.readInt();
			anchorOffset = in.readInt();
			reverseLayout = in.readInt() == 1;
			stackFromEnd = in.readInt() == 1;
			anchorLayoutFromEnd = in.readInt() == 1;
		}

		/**
		 * Field-by-field copy, used by onSaveInstanceState so that a restored state not yet
		 * applied is returned as a separate object.
		 */
		public SavedState(SavedState other) {
			mOrientation = other.mOrientation;
			anchorPosition = other.anchorPosition;
			anchorOffset = other.anchorOffset;
			reverseLayout = other.reverseLayout;
			stackFromEnd = other.stackFromEnd;
			anchorLayoutFromEnd = other.anchorLayoutFromEnd;
		}

		public int describeContents() {
			return 0;
		}

		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(mOrientation);
			dest.writeInt(anchorPosition);
			dest.writeInt(anchorOffset);
			dest.writeInt(reverseLayout ? 1 : 0);
			dest.writeInt(stackFromEnd ? 1 : 0);
			dest.writeInt(anchorLayoutFromEnd ? 1 : 0);
		}
	}

	public int mOrientation;
	public OrientationHelper mOrientationHelper;
	public LayoutState mLayoutState;
	public boolean mReverseLayout;
	/**
	 * Effective reverse flag, recomputed from mReverseLayout at the start of layout and of focus
	 * search; it is the inverse of mReverseLayout only when mOrientation is not 1 and D() equals
	 * 1.
	 */
	public boolean mShouldReverseLayout;
	public boolean mStackFromEnd;
	/**
	 * Value of mStackFromEnd at the end of the last layout; a mismatch makes the next layout skip
	 * the current children as anchor.
	 */
	public boolean mLastStackFromEnd;
	public SavedState mPendingSavedState;
	/**
	 * Adapter position to bring into view on the next layout, or NO_POSITION; mPendingScrollOffset
	 * of Integer.MIN_VALUE means no explicit offset was given.
	 */
	public int mPendingScrollPosition;
	public int mPendingScrollOffset;

	/**
	 * Builds a LayoutManagerScroller for this manager, stores the target position in its field a
	 * and passes it to E0.
	 */
	@Override
	public final void D0(RecyclerView recyclerView, int position) {
		RecyclerView.SmoothScroller scroller = new LayoutManagerScroller(this, recyclerView.getContext());
		scroller.a = position;
		E0(scroller);
	}

	/**
	 * Creates the LayoutState and orientation helper only when absent, so a new mOrientation takes
	 * effect only after the helper is set back to null, as onLayoutChildren does.
	 */
	public final void ensureLayoutState() {
		if (mLayoutState == null) {
			mLayoutState = new LayoutState();
		}
		if (mOrientationHelper == null) {
			mOrientationHelper = (mOrientation == 0) ? new HorizontalOrientationHelper(this) : new VerticalOrientationHelper(this);
		}
	}

	/**
	 * Prepares mLayoutState to continue past the current edge child. For direction 1 it starts at
	 * the decorated end of getChildClosestToStart; for any other value it starts at the decorated
	 * start of getChildClosestToEnd. mAvailable stores how far that child reaches beyond the
	 * padded edge: with end-after-padding 1000 and a child end of 1080, mOffset is 1080 and
	 * mAvailable is 80. The stored layout direction is negated when mShouldReverseLayout is set.
	 */
	public final void computeAnchor(int direction, int availableSpace, boolean extraSpaceUnknown, RecyclerView.State state) {
		LayoutState layout = mLayoutState;
		boolean hasTargetPosition = state.a != RecyclerView.NO_POSITION;

		if (hasTargetPosition) {
			mOrientationHelper.getTotalSpace();
		}
		int scrollingOffset;
		if (direction == 1) {
			View endChildView = getChildClosestToStart();
			layout.mLayoutDirection = mShouldReverseLayout ? -1 : 1;
			J(endChildView);
			layout.mOffset = mOrientationHelper.getDecoratedEnd(endChildView);
			scrollingOffset = mOrientationHelper.getDecoratedEnd(endChildView) - mOrientationHelper.getEndAfterPadding();
		} else {
			View startChildView = getChildClosestToEnd();
			layout.mLayoutDirection = mShouldReverseLayout ? 1 : -1;
			J(startChildView);
			layout.mOffset = mOrientationHelper.getDecoratedStart(startChildView);
			scrollingOffset = -mOrientationHelper.getDecoratedStart(startChildView) + mOrientationHelper.getStartAfterPadding();
		}
		layout.mAvailable = scrollingOffset;
	}

	/**
	 * Maps a focus direction to a layout direction and runs a fill past that edge. It returns the
	 * new edge child when it differs from the previous one and is focusable, and null otherwise.
	 */
	@Override
	public final View onFocusSearchFailed(View focused, int direction, RecyclerView.Recycler recycler, RecyclerView.State state) {
		int layoutDir = Integer.MIN_VALUE;
		mShouldReverseLayout = mOrientation == 1 || D() != 1 ? mReverseLayout : (!mReverseLayout);
		if (w() == 0) {
			return null;
		}
		// 1 and 2 are View.FOCUS_BACKWARD and FOCUS_FORWARD; 17/66 (left/right) count only for
		// mOrientation 0 and 33/130 (up/down) only for 1. Every other case keeps Integer.MIN_VALUE
		// and leads to a null return.
		switch (direction) {
			case 1:
				layoutDir = -1;
				break;
			case 2:
				layoutDir = 1;
				break;
			case 17:
				layoutDir = mOrientation == 0 ? -1 : Integer.MIN_VALUE;
				break;
			case 33:
				layoutDir = mOrientation == 1 ? -1 : Integer.MIN_VALUE;
				break;
			case 66:
				layoutDir = mOrientation == 0 ? 1 : Integer.MIN_VALUE;
				break;
			case 130:
				layoutDir = mOrientation == 1 ? 1 : Integer.MIN_VALUE;
				break;
		}
		if (layoutDir == Integer.MIN_VALUE) {
			return null;
		}
		View referenceChild = layoutDir == -1 ? getChildClosestToEnd() : getChildClosestToStart();
		ensureLayoutState();
		// A third of the padded extent, truncated: bounds 0 to 900 give 900 * 0.33 = 297.
		int maxScroll = (int) ((float) (mOrientationHelper.getEndAfterPadding() - mOrientationHelper.getStartAfterPadding()) * 0.33F);
		computeAnchor(layoutDir, maxScroll, false, state);
		mLayoutState.mAvailable = Integer.MIN_VALUE;
		fillSpaceWithGaps();
		View nextFocus = layoutDir == -1 ? getChildClosestToEnd() : getChildClosestToStart();
		// When the fill added nothing past the edge, the same child comes back and there is no new
		// focus target.
		if ((nextFocus == referenceChild) || (!nextFocus.isFocusable())) {
			return null;
		}
		return nextFocus;
	}

	// Lays out children according to mLayoutState.
	public abstract int fillSpaceWithGaps();

	/**
	 * Closes a gap between the filled end (endOffset) and the padded end by calling
	 * scrollBy(-gap); the returned shift is the negation of what scrollBy reports. When
	 * canOffsetChildren is set and a gap remains, the children are moved directly by the rest.
	 * Example: padded end 1000 and endOffset 900 give gap 100; if scrollBy reports -60, fixOffset
	 * is 60, the remaining 40 is applied by offsetChildren, and 100 is returned. With no gap it
	 * returns 0.
	 */
	public final int fixLayoutEnd(int endOffset, final RecyclerView.Recycler recycler, final RecyclerView.State state, boolean canOffsetChildren) {
		int gap = this.mOrientationHelper.getEndAfterPadding() - endOffset;
		if (gap > 0) {
			int fixOffset = -scrollBy(-gap, recycler, state);
			endOffset += fixOffset;
			if (canOffsetChildren) {
				gap = this.mOrientationHelper.getEndAfterPadding() - endOffset;
				if (gap > 0) {
					this.mOrientationHelper.offsetChildren(gap);
					return fixOffset + gap;
				}
			}
			return fixOffset;
		}
		return 0;
	}

	/**
	 * Mirror of fixLayoutEnd for the start edge. A positive gap between startOffset and the padded
	 * start is scrolled with scrollBy(gap), and any allowed remainder is applied with
	 * offsetChildren(-gap), so the returned shift is zero or negative.
	 */
	public final int fixLayoutStart(int startOffset, final RecyclerView.Recycler recycler, final RecyclerView.State state, boolean canOffsetChildren) {
		int gap = startOffset - this.mOrientationHelper.getStartAfterPadding();
		if (gap > 0) {
			int fixOffset = -scrollBy(gap, recycler, state);
			startOffset += fixOffset;
			if (canOffsetChildren) {
				gap = startOffset - this.mOrientationHelper.getStartAfterPadding();
				if (gap > 0) {
					this.mOrientationHelper.offsetChildren(-gap);
					return fixOffset - gap;
				}
			}
			return fixOffset;
		}
		return 0;
	}

	/**
	 * Runs a full layout pass: apply pending SavedState flags, choose an anchor, fill toward start
	 * then end, close edge gaps, and lay out extra space for scrapped holders. Pending scroll and
	 * saved state are cleared at the end, so each request serves one layout only.
	 */
	@Override
	public final void onLayoutChildren(final RecyclerView.Recycler recycler, final RecyclerView.State state) {
		int endOffset;
		int startOffset;
		int anchorPosition;
		boolean layoutFromEnd;
		boolean lastStackFromEnd;
		// Each restored flag that differs replaces the current one and calls r0(); a changed
		// orientation also drops the helper so ensureLayoutState builds one for the new axis.
		if (this.mPendingSavedState != null) {
			final int orientation = this.mPendingSavedState.mOrientation;
			if (orientation == 0 || orientation == 1) {
				if (orientation != this.mOrientation) {
					this.mOrientation = orientation;
					this.mOrientationHelper = null;
					r0();
				}
				final boolean reverseLayout = this.mPendingSavedState.reverseLayout;
				if (reverseLayout != this.mReverseLayout) {
					this.mReverseLayout = reverseLayout;
					r0();
				}
				lastStackFromEnd = this.mPendingSavedState.stackFromEnd;
				if (this.mStackFromEnd != lastStackFromEnd) {
					this.mStackFromEnd = lastStackFromEnd;
					r0();
				}
				if (this.mPendingSavedState.anchorPosition != RecyclerView.NO_POSITION) {
					this.mPendingScrollPosition = this.mPendingSavedState.anchorPosition;
				}
			} else {
				// Only orientations 0 and 1 are accepted from a restored state.
				throw new IllegalArgumentException("invalid orientation.");
			}
		}
		this.ensureLayoutState();
		mShouldReverseLayout = mOrientation == 1 || D() != 1 ? mReverseLayout : (!mReverseLayout);
		final int pendingPosition = mPendingScrollPosition;
		if (pendingPosition != RecyclerView.NO_POSITION) {
			// A pending position outside 0 to state.b() - 1 is discarded together with its offset.
			if (pendingPosition < 0 || pendingPosition >= state.b()) {
				mPendingScrollPosition = RecyclerView.NO_POSITION;
				mPendingScrollOffset = Integer.MIN_VALUE;
			}
		}
		// layoutFromEnd is true when exactly one of mShouldReverseLayout and mStackFromEnd is set;
		// lastStackFromEnd is reused here to mean the stack flag changed since the last layout.
		layoutFromEnd = mShouldReverseLayout ^ mStackFromEnd;
		lastStackFromEnd = (mLastStackFromEnd != mStackFromEnd);
		anchorPosition = mPendingScrollPosition;
		int anchorCoordinate;
		if (mPendingScrollPosition != RecyclerView.NO_POSITION) {
			// A restored anchor takes precedence, and its offset is measured inward from the saved
			// side: padded end 1000 with anchorOffset 50 gives coordinate 950.
			if (mPendingSavedState != null && mPendingSavedState.anchorPosition != RecyclerView.NO_POSITION) {
				layoutFromEnd = mPendingSavedState.anchorLayoutFromEnd;
				if (layoutFromEnd) {
					anchorCoordinate = mOrientationHelper.getEndAfterPadding() - mPendingSavedState.anchorOffset;
				} else {
					anchorCoordinate = mOrientationHelper.getStartAfterPadding() + mPendingSavedState.anchorOffset;
				}
			} else if (mPendingScrollOffset == Integer.MIN_VALUE) {
				// With no explicit offset, q looks for the pending position among the current
				// children.
				View anchorView = q(mPendingScrollPosition);
				if (anchorView != null) {
					int startGap = mOrientationHelper.getDecoratedStart(anchorView) - mOrientationHelper.getStartAfterPadding();
					int endGap = mOrientationHelper.getEndAfterPadding() - mOrientationHelper.getDecoratedEnd(anchorView);
					// A child larger than the space aligns to the edge of the current direction. A
					// child cut off at the start aligns to the start, and one cut off at the end
					// aligns to the end. A fully visible child keeps its own edge as anchor.
					if (mOrientationHelper.getDecoratedMeasurement(anchorView) > mOrientationHelper.getTotalSpace()) {
						if (layoutFromEnd) {
							anchorCoordinate = mOrientationHelper.getEndAfterPadding();
						} else {
							anchorCoordinate = mOrientationHelper.getStartAfterPadding();
						}
					} else if (startGap < 0) {
						layoutFromEnd = false;
						anchorCoordinate = mOrientationHelper.getStartAfterPadding();
					} else if (endGap < 0) {
						layoutFromEnd = true;
						anchorCoordinate = mOrientationHelper.getEndAfterPadding();
					} else {
						if (layoutFromEnd) {
							anchorCoordinate = mOrientationHelper.getDecoratedEnd(anchorView);
						} else {
							anchorCoordinate = mOrientationHelper.getDecoratedStart(anchorView);
						}
					}
				} else {
					// The target is not among the children: its side relative to the first child,
					// flipped when reversed, decides whether to fill from the padded start or the
					// padded end.
					if (w() > 0) {
						final int firstChildPos = RecyclerView.LayoutManager.J(v(0));
						final boolean itemAfter = mPendingScrollPosition < firstChildPos;
						if (itemAfter != mShouldReverseLayout) {
							layoutFromEnd = false;
							anchorCoordinate = mOrientationHelper.getStartAfterPadding();
						} else {
							layoutFromEnd = true;
							anchorCoordinate = mOrientationHelper.getEndAfterPadding();
						}
					} else {
						if (layoutFromEnd) {
							anchorCoordinate = mOrientationHelper.getEndAfterPadding();
						} else {
							anchorCoordinate = mOrientationHelper.getStartAfterPadding();
						}
					}
				}
			} else {
				// An explicit offset is measured from the padded start, or from the padded end in
				// reversed layouts.
				if (!mShouldReverseLayout) {
					layoutFromEnd = false;
					anchorCoordinate = mOrientationHelper.getStartAfterPadding() + mPendingScrollOffset;
				} else {
					layoutFromEnd = true;
					anchorCoordinate = mOrientationHelper.getEndAfterPadding() - mPendingScrollOffset;
				}
			}
		} else {
			// With no pending target, the current edge child is the anchor. When there are no
			// children or the stack flag changed, layout restarts at the padded edge with position
			// 0 or state.b() - 1.
			if (w() > 0 && !lastStackFromEnd) {
				View referenceChild;
				if (!layoutFromEnd) {
					referenceChild = getChildClosestToEnd();
					anchorCoordinate = mOrientationHelper.getDecoratedStart(referenceChild);
				} else {
					referenceChild = getChildClosestToStart();
					anchorCoordinate = mOrientationHelper.getDecoratedEnd(referenceChild);
				}
				anchorPosition = J(referenceChild);
			} else {
				if (layoutFromEnd) {
					anchorCoordinate = mOrientationHelper.getEndAfterPadding();
				} else {
					anchorCoordinate = mOrientationHelper.getStartAfterPadding();
				}
				if (mStackFromEnd) {
					anchorPosition = state.b() - 1;
				} else {
					anchorPosition = 0;
				}
			}
		}
		this.p(recycler);
		final boolean extra = state.a != RecyclerView.NO_POSITION;
		if (extra) {
			mOrientationHelper.getTotalSpace();
		}
		// Both fills start from the same anchor; the edge reached by each is captured from
		// mLayoutState.mOffset before the next setup overwrites it.
		updateLayoutStateToFillStart(anchorPosition, anchorCoordinate);
		fillSpaceWithGaps();
		startOffset = mLayoutState.mOffset;
		updateLayoutStateToFillEnd(anchorPosition, anchorCoordinate);
		fillSpaceWithGaps();
		endOffset = mLayoutState.mOffset;
		if (w() > 0) {
			// The side favoured by layoutFromEnd is fixed first and may move children directly;
			// the other side is only scrolled. anchorPosition is reused to hold that second shift.
			if (mShouldReverseLayout ^ mStackFromEnd) {
				final int fixOffset = fixLayoutEnd(endOffset, recycler, state, true);
				startOffset += fixOffset;
				endOffset += fixOffset;
				anchorPosition = fixLayoutStart(startOffset, recycler, state, false);
				startOffset += anchorPosition;
				endOffset += anchorPosition;
			} else {
				final int fixOffset = fixLayoutStart(startOffset, recycler, state, true);
				startOffset += fixOffset;
				endOffset += fixOffset;
				anchorPosition = fixLayoutEnd(endOffset, recycler, state, false);
				startOffset += anchorPosition;
				endOffset += anchorPosition;
			}
		}
		// Unless state.g is set, scrapped holders are measured and summed by the side their
		// position falls on. Each side with a positive sum is filled once more from the recorded
		// offset, with mScrapList set.
		if (w() > 0 && !state.g) {
			int scrapExtraStart = 0;
			int scrapExtraEnd = 0;
			final List<RecyclerView.ViewHolder> scrapList = recycler.d;
			final int scrapSize = scrapList.size();
			final int firstChildPos = RecyclerView.LayoutManager.J(v(0));
			for (int i = 0; i < scrapSize; ++i) {
				final RecyclerView.ViewHolder scrap = scrapList.get(i);
				int position = scrap.g;
				if (position == RecyclerView.NO_POSITION) {
					position = scrap.c;
				}
				// A position before the first child counts toward the start unless reversed:
				// position 3 with the first child at 5 and no reversal adds to scrapExtraStart.
				final int direction = (position < firstChildPos != mShouldReverseLayout) ? -1 : 1;
				final View view = scrap.a;
				if (direction == -1) {
					scrapExtraStart += mOrientationHelper.getDecoratedMeasurement(view);
				} else {
					scrapExtraEnd += mOrientationHelper.getDecoratedMeasurement(view);
				}
			}
			mLayoutState.mScrapList = scrapList;
			if (scrapExtraStart > 0) {
				updateLayoutStateToFillStart(RecyclerView.LayoutManager.J(getChildClosestToEnd()), startOffset);
				fillSpaceWithGaps();
			}
			if (scrapExtraEnd > 0) {
				updateLayoutStateToFillEnd(RecyclerView.LayoutManager.J(getChildClosestToStart()), endOffset);
				fillSpaceWithGaps();
			}
		}
		// Clears the one-shot requests and records the stack flag for the next comparison.
		mPendingScrollPosition = RecyclerView.NO_POSITION;
		mPendingScrollOffset = Integer.MIN_VALUE;
		mLastStackFromEnd = mStackFromEnd;
		mPendingSavedState = null;
	}

	/**
	 * Picks index w() - 1, or 0 when mShouldReverseLayout is set; getChildClosestToEnd picks the
	 * opposite index.
	 */
	public final View getChildClosestToStart() {
		return v(mShouldReverseLayout ? 0 : w() - 1);
	}

	public final View getChildClosestToEnd() {
		return v(mShouldReverseLayout ? w() - 1 : 0);
	}

	/**
	 * Prepares mLayoutState from the edge child in the scroll direction, then fills. mAvailable is
	 * read before the fill runs, because Java evaluates the left operand first; the sum is the
	 * distance that can be covered. Children move by the smaller of that sum and |dy|, keeping the
	 * sign of dy. Example: dy -200 with 80 beyond the edge and 50 returned by the fill gives
	 * consumed 130, so -130 is scrolled. A negative sum returns 0 without moving anything.
	 */
	public final int scrollBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
		if (w() == 0 || dy == 0) {
			return 0;
		}
		ensureLayoutState();
		final int layoutDirection = dy > 0 ? 1 : -1;
		final int absDy = Math.abs(dy);
		computeAnchor(layoutDirection, absDy, true, state);
		final int consumed = mLayoutState.mAvailable + fillSpaceWithGaps();
		if (consumed < 0) {
			return 0;
		}
		int scrolled = absDy > consumed ? layoutDirection * consumed : dy;
		mOrientationHelper.offsetChildren(-scrolled);
		return scrolled;
	}

	/**
	 * Points mLayoutState at offset in the forward direction (negated when reversed), with
	 * mAvailable set to Integer.MIN_VALUE; updateLayoutStateToFillStart does the same toward the
	 * start.
	 */
	public final void updateLayoutStateToFillEnd(int itemPosition, int offset) {
		mOrientationHelper.getEndAfterPadding();
		mLayoutState.mLayoutDirection = mShouldReverseLayout ? -1 : 1;
		mLayoutState.mOffset = offset;
		mLayoutState.mAvailable = Integer.MIN_VALUE;
	}

	public final void updateLayoutStateToFillStart(int itemPosition, int offset) {
		mOrientationHelper.getStartAfterPadding();
		mLayoutState.mLayoutDirection = mShouldReverseLayout ? 1 : -1;
		mLayoutState.mOffset = offset;
		mLayoutState.mAvailable = Integer.MIN_VALUE;
	}

	/**
	 * True only for mOrientation 0, while e() is true only for 1, so at most one of them holds.
	 */
	@Override
	public final boolean d() {
		return mOrientation == 0;
	}

	@Override
	public final boolean e() {
		return mOrientation == 1;
	}

	/**
	 * Only stores the state and calls r0(); the stored values are applied at the start of the next
	 * onLayoutChildren. A Parcelable of any other type is ignored.
	 */
	@Override
	public final void onRestoreInstanceState(Parcelable state) {
		if (state instanceof SavedState) {
			mPendingSavedState = ((SavedState) state);
			r0();
		}
	}

	@Override
	public final int j(RecyclerView.State state) {
		return w();
	}

	/**
	 * A restored state not yet applied is returned as a copy. Otherwise the side is
	 * mLastStackFromEnd XOR mShouldReverseLayout, and the offset of that edge child is measured
	 * inward from the padded edge, the same way onLayoutChildren reads it back. For example,
	 * padded end 1000 and a child end of 970 store 30. With no children the state stores position
	 * 0 and offset 0.
	 */
	@Override
	public final Parcelable onSaveInstanceState() {
		if (mPendingSavedState != null) {
			return new SavedState(mPendingSavedState);
		}
		SavedState state = new SavedState();
		if (w() > 0) {
			final boolean didLayoutFromEnd = mLastStackFromEnd ^ mShouldReverseLayout;
			state.anchorLayoutFromEnd = didLayoutFromEnd;
			if (didLayoutFromEnd) {
				final View refChild = getChildClosestToStart();
				state.anchorOffset = mOrientationHelper.getEndAfterPadding() - mOrientationHelper.getDecoratedEnd(refChild);
				state.anchorPosition = J(refChild);
			} else {
				final View refChild = getChildClosestToEnd();
				state.anchorPosition = J(refChild);
				state.anchorOffset = mOrientationHelper.getDecoratedStart(refChild) - mOrientationHelper.getStartAfterPadding();
			}
		} else {
			state.anchorPosition = 0;
			state.anchorOffset = 0;
		}
		state.stackFromEnd = mStackFromEnd;
		state.reverseLayout = mReverseLayout;
		state.mOrientation = mOrientation;
		return state;
	}

	/**
	 * Position of getChildClosestToEnd, mirrored to state.b() - 1 - position when reversed:
	 * state.b() 20 and position 4 give 15; n computes the same value.
	 */
	@Override
	public final int k(RecyclerView.State state) {
		if (w() == 0) {
			return 0;
		}
		final View currentFirstChild = getChildClosestToEnd();
		int firstChildPosition = J(currentFirstChild);
		return mShouldReverseLayout ? state.b() - 1 - firstChildPosition : firstChildPosition;
	}

	@Override
	public final int l(RecyclerView.State state) {
		return state.b();
	}

	@Override
	public final int m(RecyclerView.State state) {
		return w();
	}

	@Override
	public final int n(RecyclerView.State state) {
		if (w() == 0) {
			return 0;
		}
		final View currentFirstChild = getChildClosestToEnd();
		final int firstChildPosition = J(currentFirstChild);
		final int verticalOffset = mShouldReverseLayout ? state.b() - 1 - firstChildPosition : firstChildPosition;
		return verticalOffset;
	}

	@Override
	public final int o(RecyclerView.State state) {
		return state.b();
	}

	/**
	 * Returns 0 without scrolling when mOrientation is 1; u0 does the same for mOrientation 0.
	 */
	@Override
	public final int s0(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
		if (mOrientation == 1) {
			return 0;
		}
		return scrollBy(dx, recycler, state);
	}

	/**
	 * Treats children as consecutive positions starting at J(v(0)): with the first child at 10,
	 * position 13 maps to index 3, and an index outside 0 to w() - 1 yields null.
	 */
	@Override
	public final View q(int position) {
		View view = null;
		final int childCount = w();
		if (childCount == 0) {
			return view;
		}
		final int firstChildPosition = J(v(0));
		final int viewPosition = position - firstChildPosition;
		if (viewPosition >= 0 && viewPosition < childCount) {
			view = v(viewPosition);
		}
		return view;
	}

	@Override
	public final RecyclerView.LayoutParams generateDefaultLayoutParams() {
		return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Stores the target with no explicit offset and cancels any restored anchor so it cannot
	 * override the target; the move itself happens in the layout after r0().
	 */
	@Override
	public final void t0(int position) {
		mPendingScrollPosition = position;
		mPendingScrollOffset = Integer.MIN_VALUE;
		if (mPendingSavedState != null) {
			mPendingSavedState.anchorPosition = RecyclerView.NO_POSITION;
		}
		r0();
	}

	@Override
	public final int u0(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
		if (mOrientation == 0) {
			return 0;
		}
		return this.scrollBy(dy, recycler, state);
	}

	/**
	 * Abstracts the scroll axis: decorated child bounds and size, the padded bounds and total
	 * space of the container, and shifting every child by delta.
	 */
	public interface OrientationHelper {
		int getDecoratedEnd(View view);

		int getDecoratedMeasurement(View view);

		int getDecoratedStart(View view);

		int getEndAfterPadding();

		int getStartAfterPadding();

		int getTotalSpace();

		void offsetChildren(int delta);
	}
}
