/*
 * Exercises the comment, reply, favourite and user-operation services against one random content
 * source id. Rows are saved, the comment is edited, each service's lookup by that id is checked,
 * and then rows are removed and the removals verified. All four kinds of row share the csid, which
 * ties them together and keeps rows from other runs out of every lookup.
 */
package com.torvarex.material.product;

import com.torvarex.material.JobTest;
import com.torvarex.material.common.model.ErmsProductComment;
import com.torvarex.material.common.model.ErmsProductCommentReply;
import com.torvarex.material.common.model.ErmsProductUserFav;
import com.torvarex.material.common.model.ErmsProductUserOp;
import com.torvarex.material.product.service.ErmsProductCommentReplyService;
import com.torvarex.material.product.service.ErmsProductCommentService;
import com.torvarex.material.product.service.ErmsProductUserFavService;
import com.torvarex.material.product.service.ErmsProductUserOpService;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** ERMS comments, replies, favourites and user operations on a resource. */
public class ErmsJobTest extends JobTest {

    @Autowired
    private ErmsProductCommentService commentService;
    @Autowired
    private ErmsProductCommentReplyService replyService;
    @Autowired
    private ErmsProductUserFavService favService;
    @Autowired
    private ErmsProductUserOpService opService;

    @Test
    public void commentsRepliesFavouritesAndOperations() {
        // A UUID with its dashes stripped gives 32 hex characters that are new each run, so each
        // findAllByContentId sees only this run's rows and get(0) is this test's row.
        String csid = UUID.randomUUID().toString().replace("-", "");
        ErmsProductComment comment = new ErmsProductComment();
        comment.setContentSourceId(csid);
        comment.setUserId("u2");
        comment.setContent("好片");
        comment.setAddTime(new Date());
        commentService.save(comment);
        ErmsProductCommentReply reply = new ErmsProductCommentReply();
        // The reply takes the comment's id, which is only read after save, so the comment must be
        // saved first.
        reply.setCommentId(comment.getId());
        reply.setContentSourceId(csid);
        reply.setUserId("u1");
        reply.setContent("谢谢");
        reply.setAddTime(new Date());
        replyService.save(reply);
        ErmsProductUserFav fav = new ErmsProductUserFav();
        fav.setContentSourceId(csid);
        fav.setUserId("u2");
        fav.setAddTime(new Date());
        favService.save(fav);
        // Two operations are saved: isPublic 0 by u1 and isPublic 1 by u2. The public-only lookup
        // later must return just the second.
        for (int isPublic = 0; isPublic <= 1; isPublic++) {
            ErmsProductUserOp op = new ErmsProductUserOp();
            op.setContentSourceId(csid);
            op.setUserId("u" + (isPublic + 1));
            op.setIsPublic(isPublic);
            op.setAddTime(new Date());
            opService.save(op);
        }

        comment.setContent("好片，收藏了");
        commentService.update(comment);
        List<ErmsProductComment> comments = commentService.findAllByContentId(csid);
        assertEquals("好片，收藏了", comments.get(0).getContent());
        assertEquals(comment.getId(), replyService.findAllByContentId(csid).get(0).getCommentId());
        assertEquals("u2", favService.findAllByContentId(csid).get(0).getUserId());
        List<ErmsProductUserOp> publicOps = opService.findAllPublicByContentId(csid);
        assertEquals(1, publicOps.size());
        assertEquals("u2", publicOps.get(0).getUserId());

        // The operations are left in place, because the final check relies on the public one still
        // being there.
        commentService.deleteInBatch(comments);
        replyService.deleteInBatch(replyService.findAllByContentId(csid));
        favService.delete(fav.getId());
        assertTrue(commentService.findAllByContentId(csid).isEmpty());
        assertTrue(replyService.findAllByContentId(csid).isEmpty());
        assertNull(favService.getById(fav.getId()));
        // an empty batch deletes nothing
        opService.deleteInBatch(Collections.emptyList());
        // Still 1: the empty batch removed nothing, and the public u2 operation from the loop
        // remains.
        assertEquals(1, opService.findAllPublicByContentId(csid).size());
    }
}
