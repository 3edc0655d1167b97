/*
 * Command holding a title and a content source ID, each required to be non-blank by validation.
 */
package com.torvarex.material.product.vo.cmd;

import lombok.Data;

import org.hibernate.validator.constraints.NotBlank;

@Data
public class UpdateTitleByContentSourceIdCMD {

    @NotBlank
    private String title;

    @NotBlank
    private String contentSourceId;

}
