/*
 * Holds the id and name of one external recommendation service, with Lombok-generated accessors.
 */
package com.torvarex.material.common.model;

import lombok.Data;

import java.io.Serializable;

/**
 * 资源推荐的第三方服务，表 crms_recommend_external_service。
 */
@Data
public class CrmsRecommendExternalService implements Serializable {

    private Integer id;

    private String name;
}
