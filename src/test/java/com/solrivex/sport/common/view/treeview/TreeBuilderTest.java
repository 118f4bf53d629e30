/*
 * Builds trees in order of appearance, where each node's level places it under the most recent
 * node one level up, and checks parent links, the visible list after a collapse, and the two
 * exceptions.
 */
package com.solrivex.sport.common.view.treeview;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class TreeBuilderTest
{
	@Test
	public void buildsLevelsInOrderAndHidesCollapsedChildren() {
		TreeStateManager<Long> manager = new InMemoryTreeStateManager<Long>();
		TreeBuilder<Long> builder = new TreeBuilder<Long>(manager);
		builder.sequentiallyAddNextNode(0L, 0);
		builder.sequentiallyAddNextNode(10000L, 1);
		// A new level-0 node ends the first branch, so the level-1 nodes after it go under 1L;
		// that is why 20001's parent is 1.
		builder.sequentiallyAddNextNode(1L, 0);
		builder.sequentiallyAddNextNode(20000L, 1);
		builder.sequentiallyAddNextNode(20001L, 1);
		assertEquals(Long.valueOf(1L), manager.getParent(20001L));
		// Collapsing 0 hides only 10000. Node 1 is still expanded, so 20000 and 20001 stay in the
		// visible list.
		manager.setExpanded(0L, false);
		assertEquals(Arrays.asList(0L, 1L, 20000L, 20001L), manager.getVisibleList());
	}

	@Test(expected = TreeConfigurationException.class)
	public void refusesToSkipALevel() {
		// A first node at level 1 has no level-0 node to hang under.
		new TreeBuilder<Long>(new InMemoryTreeStateManager<Long>()).sequentiallyAddNextNode(10000L, 1);
	}

	@Test(expected = NodeNotInTreeException.class)
	public void unknownNodeIsNotInTree() {
		new InMemoryTreeStateManager<Long>().getLevel(5L);
	}
}
