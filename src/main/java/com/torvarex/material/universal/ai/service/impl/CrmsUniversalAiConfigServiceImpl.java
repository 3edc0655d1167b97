/*
 * Registers CrmsUniversalAiConfigService as an empty Spring service bean that adds no behaviour.
 */
package com.torvarex.material.universal.ai.service.impl;

import com.torvarex.material.universal.ai.service.CrmsUniversalAiConfigService;

import org.springframework.stereotype.Service;

@Service
public class CrmsUniversalAiConfigServiceImpl implements CrmsUniversalAiConfigService {
}
