/*
 * Adds two flags to the base view. Both constructors set asr from the resource's examine flag, and
 * asrTrans stays null until its setter is called.
 */
package com.torvarex.material.product.dto;

import com.torvarex.material.common.model.ProductMainResource;

public class YumiProductDto extends YumiProductBaseDto{

  private Boolean asr;

  private Boolean asrTrans;



  public YumiProductDto(ProductMainResource productMainResource){
    super(productMainResource);
    // True only when the examine flag equals 1; a null flag throws.
    this.asr = productMainResource.getExamineFlag().equals(1);
  }

  public YumiProductDto(ProductMainResourceListDto productMainResource){
    super(productMainResource);
    this.asr = productMainResource.getExamineFlag().equals(1);
  }

  public Boolean getAsr() {
    return asr;
  }

  public Boolean getAsrTrans() {
    return asrTrans;
  }

  public void setAsr(Boolean asr) {
    this.asr = asr;
  }

  public void setAsrTrans(Boolean asrTrans) {
    this.asrTrans = asrTrans;
  }
}
